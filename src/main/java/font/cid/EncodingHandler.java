/*
 * Base for the TrueType glyph strategies; it holds the owning encoding, whose table they read, and
 * that encoding's descriptor as a TrueTypeFont.
 */
package font.cid;

import font.table.AbstractKey;
import font.table.TrueTypeFont;

/**
 * Resolves glyphs for an encoding whose font descriptor is a TrueType font.
 */
abstract class EncodingHandler
{
	protected FontEncoding owner;
	protected TrueTypeFont font;

	public EncodingHandler(FontEncoding enc)
	{
		owner = enc;
		// This throws ClassCastException unless the descriptor is a TrueTypeFont; BuiltInEncoding
		// checks for that before creating a handler.
		font = (TrueTypeFont)enc.getFont().getFontDescriptor();
	}

	public abstract AbstractKey glyphFor(int code);
}
