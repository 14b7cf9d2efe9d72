/*
 * Base for savers that write a font program into the fontData stream. create picks the subclass
 * from the font's runtime type, testing in a fixed order so the first match wins. It fills both
 * fields and throws FontFormatException for any other type; callers then invoke save.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

abstract class FontSaver
{
	protected FontProgram2 font;
	protected AsyncStream fontData;

	public abstract void save();

	public static FontSaver create(FontProgram2 font, AsyncStream fontData2)
	{
		FontSaver saver;
		if (font instanceof CachingWrapper)
		{
			saver = new ClosureCollector();
		}
		else if (font instanceof TrueTypeFont)
		{
			saver = new ClosureStepBase();
		}
		else if (font instanceof OpenTypeFont)
		{
			saver = new Type1FontSaver();
		}
		else if (font instanceof FontSet)
		{
			saver = new GlyphStreamWriter();
		}
		else
		{
			throw new FontFormatException("Font saving error. Saving of requested font type is not supported.");
		}

		saver.font = font;
		saver.fontData = fontData2;
		return saver;
	}
}
