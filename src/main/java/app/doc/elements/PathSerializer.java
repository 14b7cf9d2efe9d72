/*
 * Writes a GlyphGroup node as a "Path" element and reads one back. writeProperties always writes
 * the fill mode, and writes transform, brush, clip, pen and hyperlink only when they are set.
 * createElement starts from a new GlyphGroup and applies only the properties the reader finds, so
 * missing ones keep the object's defaults. canHandle picks this handler by GlyphGroup type.
 */
package app.doc.elements;

import app.chart.layout.GlyphGroup;
import app.chart.layout.SceneNode;
import app.chart.layout.ValueKey;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;
import app.geom.path.ArrowHeadType;
import app.arrays.TypeUtil;

final class PathSerializer extends ElementHandler
{
	@Override
	protected final void writeProperties(SceneNode element, ContentWriter writer)
	{
		GlyphGroup p = TypeUtil.castTo(element, GlyphGroup.class);
		// The level is an int, so unlike the other properties it has no null check and is always
		// written as an ArrowHeadType value.
		writer.getStream().writeEnum("FillMode", ArrowHeadType.class, 
			p.getLevel());
		if (p.getImage() != null)
		{
			writer.getStream().writeMatrix("RenderTransform", p.getImage());
		}
		if (p.getPaint() != null)
		{
			writer.getStream().writeBrushElement("Brush", p.getPaint());
		}
		if (p.getShape() != null)
		{
			// Clip is written raw here and read back through readGlyphGroup as a GlyphGroup.
			writer.getStream().writeRaw("Clip", p.getShape());
		}
		if (p.getEffect() != null)
		{
			writer.getStream().writeStroke("Pen", p.getEffect());
		}
		if (p.getStyle() != null)
		{
			writer.getStream().writeNavigation("Hyperlink", p.getStyle());
		}
	}
	
	@Override
	protected final String getName()
	{
		return "Path";
	}
	
	@Override
	protected final SceneNode createElement(ReadContext reader)
	{
		GlyphGroup p = new GlyphGroup();
		// The one-slot array is an out parameter, and slot 0 is only used when the try-read
		// returns true.
		Matrix[] transform = new Matrix[]{(Matrix)null};
		if (reader.readMatrix("RenderTransform", transform))
		{
			p.setTable(transform[0]);
		}
		GlyphGroup[] clip = new GlyphGroup[]{(GlyphGroup)null};
		if (reader.readGlyphGroup("Clip", clip))
		{
			p.setOwner(clip[0]);
		}
		ValueKey[] link = new ValueKey[]{(ValueKey)null};
		if (reader.readLink("Hyperlink", link))
		{
			p.setStyle(link[0]);
		}
		StrokeStyle[] pen = new StrokeStyle[]{(StrokeStyle)null};
		if (reader.readStrokeStyle("Pen", pen))
		{
			p.setEffect(pen[0]);
		}
		Paint2[] brush = new Paint2[]{(Paint2)null};
		if (reader.readPaint("Brush", brush))
		{
			p.setPaint(brush[0]);
		}
		// The 0 here is never applied on its own, because setLevel runs only when FillMode is
		// present.
		int[] fillRule = new int[]{0};
		if (reader.readEnum("FillMode", ArrowHeadType.class, fillRule))
		{
			p.setLevel(fillRule[0]);
		}
		return p;
	}
	
	@Override
	public final boolean canHandle(SceneNode element)
	{
		return TypeUtil.isInstance(element, GlyphGroup.class);
	}
}
