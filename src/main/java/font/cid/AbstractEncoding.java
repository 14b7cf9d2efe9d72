/*
 * Base for the simple-font encodings. It holds the embeddable font and an optional ToUnicode
 * lookup, and routes the GlyphMapping calls to abstract hooks. The constructor runs initialize, so
 * each subclass override builds its tables during construction. getGlyph and lookupGlyphs fix the
 * flag arguments of glyphForCode and the two-argument lookupGlyphs, and convertWithFlags forwards to
 * lookupGlyphName.
 */
package font.cid;

import app.font.model.EmbeddableFont;
import app.font.model.FontFileHolder;
import app.font.model.FontModel;
import font.table.AbstractKey;
import app.arrays.NotImplementedException;
import app.codec.number.PdfString;

abstract class AbstractEncoding implements GlyphMapping
{

/**
 * This is null when the font has no ToUnicode map, so subclasses test it before use and may create
 * it themselves.
 */
protected font.encoding.CMapLookup encoding;

	/**
	 * Gets the font model that was provided to the constructor.
	 *
	 * @return The font model
	 */
	public EmbeddableFont getFont() {
		return font;
	}

	/**
	 * The constructor sets this before initialize runs, so initialize overrides can call getFont.
	 */
	private EmbeddableFont font;

	/**
	 * The font model must be an EmbeddableFont, and initialize also needs it to be a
	 * FontFileHolder; otherwise the casts throw ClassCastException. Because initialize is called
	 * here, subclass overrides run before any subclass field initializer or constructor body, and
	 * an initializer on a subclass field would overwrite a value that initialize stored in it.
	 */
	public AbstractEncoding(FontModel fnt)
	{
		this.font = (EmbeddableFont)fnt;
		initialize();
	}

	/**
	 * Creates the lookup from the font's ToUnicode map, if there is one.
	 */
	@Override
	public void initialize()
	{
		// Without a ToUnicode map the lookup field stays null.
		if (((FontFileHolder)getFont()).getToUnicodeMap() != null)
		{
			encoding = new font.encoding.CMapLookup(((FontFileHolder)getFont()).getToUnicodeMap());
		}
	}

	/**
	 * Not supported.
	 *
	 * @param encodedStr The encoded string.
	 * @return Never returns.
	 * @throws NotImplementedException always
	 */
	@Override
	public String convert(String encodedStr)
	{
		throw new NotImplementedException();
	}

	/**
	 * Converts the encoded string through {@link #lookupGlyphName}.
	 *
	 * @param encodedStr The encoded string.
	 * @param ignoringSpecialAttributeErrors Passed on to the lookup.
	 * @param ignoringQuotes Passed on to the lookup.
	 * @return The string returned by the lookup.
	 */
	@Override
	public String convertWithFlags(String encodedStr, boolean ignoringSpecialAttributeErrors, boolean ignoringQuotes)
	{
		return lookupGlyphName(encodedStr, ignoringSpecialAttributeErrors, ignoringQuotes);
	}

	/**
	 * Gets an array of glyphs found among this encoding.
	 *
	 * @param stringWithEncoding Original string with encoding.
	 * @param ignoringQuotes Flag passed by the caller.
	 * @return The array of glyph keys.
	 */
	public abstract AbstractKey[] lookupGlyphs(PdfString stringWithEncoding, boolean ignoringQuotes);

	/**
	 * Gets an array of glyphs found among this encoding.
	 *
	 * @param stringWithEncoding Original string with encoding.
	 * @return The array of glyph keys.
	 */
	 @Override
	public AbstractKey[] lookupGlyphs(PdfString stringWithEncoding)
	{
		// This wrapper always passes false for ignoringQuotes.
		return lookupGlyphs(stringWithEncoding, false);
	}

	/**
	 * Converts a string through the glyphs found among this encoding.
	 *
	 * @param stringWithEncoding Original string with encoding.
	 * @param fnt Flag passed on from {@link #convertWithFlags}.
	 * @param ignoringQuotes Flag passed on from {@link #convertWithFlags}.
	 * @return The converted string.
	 */
	public abstract String lookupGlyphName(String stringWithEncoding, boolean fnt, boolean ignoringQuotes);

	/**
	 * Get Glyph from the specified code page code
	 *
	 * @param cp code page code
	 * @return glyph
	 */
	public AbstractKey getGlyph(int cp)
	{
		// The caller hint is fixed to false, and in SymbolEncoding false selects the symbolic-font
		// lookup.
		return glyphForCode(cp, false);
	}

	/**
	 * Returns the glyph for the given character code.
	 *
	 * @param code Character code to be processed
	 * @param callerHint Flag passed by the caller; {@link #getGlyph} passes false
	 * @return glyph key
	 */
	public abstract AbstractKey glyphForCode(int code, boolean callerHint);
}
