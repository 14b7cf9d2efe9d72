/*
 * Acts as a font that measures nothing: widths are always zero, font files and the embedded flag
 * are ignored, and it always reports a ToUnicode mapping.
 */
package app.font.model;

import app.arrays.ArrayUtils;

public class NullFontHandler extends SimpleFont implements FontFileHolder
{
	public NullFontHandler(app.codec.number.PdfStringModel fontDictionary)
	{
		super(fontDictionary);
	}
	
	@Override
	public final boolean hasToUnicode()
	{
		return true;
	}
	
	@Override
	public final void setEmbedded(boolean value)
	{
		
	}
	
	@Override
	public final double getCharWidth(app.codec.number.PdfString location, double defaultWidth)
	{
		return 0;
	}
	
	@Override
	public final void addFontFile(app.codec.number.PdfStringModel value)
	{
	}
	
	@Override
	public final double getTextWidth(java.lang.String input, double defaultWidth)
	{
		return 0;
	}
	
	@Override
	public final double fillGlyphMetrics(app.codec.number.PdfString cid, int basechar, int lastchar, double width, Vector4[][] buffer)
	{
		// Only buffer[0] is filled, with one slot per code from basechar to lastchar, so 32 to 126
		// gives 95 slots.
		buffer[0] = ArrayUtils.newArray(Vector4.class, lastchar - basechar + 1);
		return 0;
	}
}
