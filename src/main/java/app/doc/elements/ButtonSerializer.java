/*
 * Writes TextElement nodes as "Button" elements through hooks overridden from ControlSerializer.
 * Caption is written in writeTypeProperties, while Size and DefaultFont are written in
 * writeTypeChildren. All three are read back together in readTypeProperties, and each is applied
 * only when the reader finds it.
 */
package app.doc.elements;

import app.chart.layout.Element2;
import app.chart.layout.SceneNode;
import app.chart.layout.TextElement;
import drawing.paint.MeasuredFont;
import app.canvas.FloatSize;
import app.arrays.TypeUtil;

final class ButtonSerializer extends ControlSerializer
{
	@Override
	protected final String getName()
	{
		return "Button";
	}
	
	@Override
	public final boolean canHandle(SceneNode element)
	{
		return TypeUtil.isInstance(element, TextElement.class);
	}
	
	@Override
	protected final void writeTypeProperties
		(Element2 element, ContentWriter writer)
	{
		// The cast is unchecked, so the element must be a TextElement.
		writer.getStream().putString("Caption", 
			((TextElement)element).getText());
	}
	
	@Override
	protected final Element2 createElement()
	{
		return new TextElement();
	}
	
	@Override
	protected final void readTypeProperties
		(Element2 element, ReadContext reader)
	{
		TextElement p = TypeUtil.castTo(element, TextElement.class);
		String[] caption = new String[]{(String)null};
		if (reader.readString("Caption", caption))
		{
			p.setText(caption[0]);
		}
		// This slot starts with a FloatSize rather than null, but copySizeTo still runs only when
		// Size is found.
		FloatSize[] size = new FloatSize[]{new FloatSize()};
		if (reader.readSizeAt("Size", size))
		{
			p.copySizeTo(size[0]);
		}
		MeasuredFont[] font = new MeasuredFont[]{(MeasuredFont)null};
		if (reader.readFont("DefaultFont", font))
		{
			p.setFont(font[0]);
		}
	}
	
	@Override
	protected final void writeTypeChildren
		(Element2 element, ContentWriter writer)
	{
		TextElement text = (TextElement)element;
		// Size and DefaultFont are written with no null check, so the font is written even when it
		// is unset.
		writer.getStream().writeSize("Size", text.getSize());
		writer.getStream().writeFont("DefaultFont", text.getFont());
	}
}
