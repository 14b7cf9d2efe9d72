/*
 * Maps characters to glyph ids and back through the font's cmap subtable, falling back to
 * post-table glyph names when no cmap subtable is available. The reverse lookup builds a
 * character-per-glyph array from the cmap keys on first use and reuses it afterwards. For a
 * subtable whose width is 3 and height is 0, the reverse lookup resolves post-table names instead.
 */
package font.table;

import app.collect.Types;
import font.encoding.GlyphNames;
import java.util.Iterator;

public class CmapEncoding implements CharEncoding {
	private TrueTypeFont font;
	
	private char[] glyphCache = null;
	
	CmapEncoding(TrueTypeFont context) {
		this.font = context;
	}
	
	@Override
	public AbstractKey glyphFor(char character) {
		return glyphOrNull(character);
	}
	
	@Override
	public void setChar(int unicode, char ansi) {
		// ansi is passed first and unicode second to remapGlyphs.
		font.tables().getCmapTable().remapGlyphs(ansi, unicode);
	}

	@Override
	public char charFor(AbstractKey code) {
		// Only IntHolder2 ids are resolved; any other id returns '\0'.
		IntHolder2 glyphCode = Types.asType(code, IntHolder2.class); 
		if (glyphCode != null) {
			GlyphCodec dic = font.tables().getCmapTable().getBestSubtable();
			if (dic != null && ((dic.getPlatformId() & 0xFFFF) != 3 || (dic.getEncodingId() & 0xFFFF) != 0))
			{
				if (glyphCache == null)
				{
					// The cache is sized by the maxp glyph count and filled only once, on the
					// first call that takes this branch.
					glyphCache = new char[font.tables().getMaxpTable().getNumGlyphs() & 0xFFFF];
					
					Iterator iterator = dic.getOffsets().iterator();
					while (iterator.hasNext())
					{
						long unicodeAndEnc = (Long) iterator.next();
						int charIndex = dic.getGlyphIndex(Types.toChar(unicodeAndEnc, 10));
						// Glyph 0 and out-of-range indices are skipped; when several characters
						// map to one glyph, the last key iterated wins.
						if (charIndex > 0 && charIndex < glyphCache.length)
						{
							glyphCache[charIndex] = Types.toChar(unicodeAndEnc, 10);
						}
					}
				}
	
				// An index outside the glyph count falls through to the final '\0'.
				if (glyphCode.intValue() >= 0 && glyphCode.intValue() < (font.tables().getMaxpTable().getNumGlyphs() & 0xFFFF))
				{
					return glyphCache[glyphCode.intValue()];
				}
			} else if (font.tables().getPostTable() != null) {
				String glyphName = font.tables().getPostTable().getGlyphName(glyphCode.intValue());
				// .notdef is treated as unmapped and yields '\0'.
				if (!".notdef".equals(glyphName)) {
					return GlyphNames.charOf(glyphName);
				}
			}
		}
		return '\0';
	}
	
	@Override
	public AbstractKey glyphOrNull(char character) {
		GlyphCodec cmap;
		if (font.tables().getCmapTable() != null) {
			cmap = font.tables().getCmapTable().getBestSubtable();
		} else {
			cmap = null;
		}
		if (cmap != null) {
			int glyphIndex = cmap.getGlyphIndex(character);
			// A cmap result at or past the font's glyph count is replaced by glyph 0 without
			// trying the 0xF000 retry below.
			if (glyphIndex >= font.getFlags()) {
				glyphIndex = 0;
				return new IntHolder2(glyphIndex);
			}
			// symbol cmaps place single-byte codes in the 0xF000 range
			if (glyphIndex == 0 && character < 256) {
				glyphIndex = cmap.getGlyphIndex((char) (61440 + character));
			}
			return new IntHolder2(glyphIndex);
		}
		
		if (font.tables().getPostTable() != null) {
			String glyphName = GlyphNames.nameOf(character, 0);
			int glyphIndex = font.tables().getPostTable().glyphIndexOf(glyphName);
			// Index 0 counts as not found; null is returned when neither table yields a glyph.
			if (glyphIndex != 0)
				return new IntHolder2(glyphIndex);
		}
		return null;
	}
}
