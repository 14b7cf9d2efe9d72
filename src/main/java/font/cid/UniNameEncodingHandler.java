/*
 * Maps a code to a TrueType glyph index through its glyph name, trying the cmap, then the post
 * table, then a name with a uni prefix.
 */
package font.cid;

import font.table.AbstractKey;
import font.table.IntHolder2;
import app.arrays.Int32Helper;
import app.arrays.StringHelper;
import app.text.collation.CultureInfo;
import font.encoding.GlyphNames;

final class UniNameEncodingHandler extends EncodingHandler
{

	public UniNameEncodingHandler(FontEncoding enc)
	{
		super(enc);
	}

	/**
	 * Select glyph for lookup
	 *
	 * @param code the character code
	 */
	@Override
	public final AbstractKey glyphFor(int code)
	{
		int glyph = 0;

		// A character from the standard name table is looked up in the first (3, 1) subtable. A
		// zero result falls back to the post table's names, and a successful uni parse replaces
		// either result.
		String glyphName = owner.getTable().nameOf(code);
		char ch = GlyphNames.charOf(glyphName);

		if (ch != 0)
		{
			glyph = font.tables().getCmapTable().getSubtables(3, 1)[0].getGlyphIndex(ch);
		}
		//try post glyph names
		if (glyph == 0 && font.tables().getPostTable() != null)
		{
			if (font.tables().getPostTable() != null)
			{
				glyph = font.tables().getPostTable().glyphIndexOf(glyphName);
			}
		}
		// names with a "uni" prefix: parse the hexadecimal digits that follow it
		if (CultureInfo.getInstance().getCompareInfo().indexOf(StringHelper.toLowerInvariant(glyphName), "uni", 1073741824L) == 0)
		{
			try
			{
				// Any exception here, including one from a name too short for the substring, is
				// swallowed and the earlier glyph is kept.
				ch = (char)Int32Helper.findIndex(StringHelper.substring(glyphName, 3, glyphName.length() - 3), 515);
				glyph = font.tables().getCmapTable().getSubtables(3, 1)[0].getGlyphIndex(ch);
			}
			catch (Exception ex)
			{
			}
		}

		// Glyph 0 is returned when every step fails.
		return new IntHolder2(glyph);
	}
}
