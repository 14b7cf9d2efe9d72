/*
 * Builds a code-to-glyph-name table when the encoding is initialized and answers glyph lookups
 * from it. initialize reads the base encoding name and the differences array through the inherited
 * readEncoding. It picks a factory table by that name, or a fixed one when there is no name, and
 * layers the differences over it. glyphForCode only reads the resulting table, and the base
 * constructor runs initialize before any lookup can happen.
 */
package font.cid;

import app.font.model.FontModel;
import font.table.AbstractKey;
import font.table.GlyphName;
import app.codec.number.ArrayNode;
import font.encoding.EncodingFactory;
import pdf.text.encoding.tables.LockProvider;
import app.bitstream.ByteCharHelper;

/**
 * StandardEncoding resolves character codes to glyph names through the
 * code-name table built from the font's base encoding and its differences.
 */
public final class StandardEncoding extends FontEncoding
{
	/**
	 * Creates a StandardEncoding for the given font model.
	 *
	 * @param font the font model
	 */
	public StandardEncoding(FontModel font)
	{
		super(font);
	}

	/**
	 * Initializes the encoding by reading the font's base encoding name
	 * and differences array and building the code-name table from them.
	 */
	@Override
	public final void initialize()
	{
		super.initialize();

		// These one-element arrays act as out-parameters: readEncoding stores the base encoding
		// name and the differences array in element 0, and either may stay null.
		String[] baseEncOut = { null };
		ArrayNode[] encodingOut = { null };

		// get encoding from font
		readEncoding(baseEncOut, encodingOut);
		String baseEnc = baseEncOut[0];
		ArrayNode encoding = encodingOut[0];

		// Only the path without a base encoding name clears useBuiltin; a named encoding keeps
		// the value the superclass set.
		if (baseEnc != null)
		{
			int encIdx = ByteCharHelper.encodingIndexOf(baseEnc);
			setTable(EncodingFactory.getTableEncoding(encIdx).copy());
		}
		else
		{
			useBuiltin = false;
			setTable(EncodingFactory.getTableEncoding(2).copy());
		}

		// Wrapping the table puts the differences over the chosen table, and a null differences
		// array leaves the plain table in place.
		if (encoding != null)
		{
			// check differences
			setTable(new LockProvider(getTable(), encoding));
		}
	}

	/**
	 * Returns a glyph key holding the glyph name that the code-name table
	 * gives for the character code.
	 *
	 * @param code the character code to resolve
	 * @param callerHint not used by this encoding
	 * @return the glyph key for the specified code
	 */
	@Override
	public final AbstractKey glyphForCode(int code, boolean callerHint)
	{
		// callerHint is ignored, and every code, including one the table has no entry for, gets a
		// GlyphName built from the result of nameOf.
		String glyphName = getTable().nameOf(code);
		return new GlyphName(glyphName);
	}
}
