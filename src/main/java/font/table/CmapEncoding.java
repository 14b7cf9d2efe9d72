/*
 * Maps characters to glyph ids and back through the font's cmap subtable, falling back to
 * post-table glyph names when no cmap subtable is available. The reverse lookup builds a
 * character-per-glyph array from the cmap keys on first use and reuses it afterwards. For a
 * subtable whose width is 3 and height is 0, the reverse lookup resolves post-table names instead.
 */
package font.table;

import app.collect.Types;
import java.util.Iterator;

public class CmapEncoding implements CharEncoding {
	private TrueTypeFont font;
	
	private char[] glyphCache = null;
	
	CmapEncoding(TrueTypeFont context) {
		this.font = context;
	}
	
	@Override
	public GlyphId getGlyph(char character) {
		return findGlyph(character);
	}
	
	@Override
	public void setCharCode(int unicode, char ansi) {
		// ansi is passed first and unicode second to mapChar.
		font.getTableDirectory().getCmapTable().mapChar(ansi, unicode);
	}

	@Override
	public char getCharCode(GlyphId code) {
		// Only GlyphIdConstants ids are resolved; any other id returns '\0'.
		GlyphIdConstants glyphCode = Types.asType(code, GlyphIdConstants.class); 
		if (glyphCode != null) {
			GlyphCodec dic = font.getTableDirectory().getCmapTable().getSubtable();
			if (dic != null && ((dic.getWidth() & 0xFFFF) != 3 || (dic.getHeight() & 0xFFFF) != 0))
			{
				if (glyphCache == null)
				{
					// The cache is sized by the maxp glyph count and filled only once, on the
					// first call that takes this branch.
					glyphCache = new char[font.getTableDirectory().getMaxpTable().getNumGlyphs() & 0xFFFF];
					
					Iterator iterator = dic.getGlyphIds().keyIterator();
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
				if (glyphCode.getIndex() >= 0 && glyphCode.getIndex() < (font.getTableDirectory().getMaxpTable().getNumGlyphs() & 0xFFFF))
				{
					return glyphCache[glyphCode.getIndex()];
				}
			} else if (font.getTableDirectory().getPostTable() != null) {
				String glyphName = font.getTableDirectory().getPostTable().getGlyphName(glyphCode.getIndex());
				// .notdef is treated as unmapped and yields '\0'.
				if (!".notdef".equals(glyphName)) {
					return GlyphNames.getInstance().lookup(glyphName);
				}
			}
		}
		return '\0';
	}
	
	@Override
	public GlyphId findGlyph(char character) {
		GlyphCodec cmap;
		if (font.getTableDirectory().getCmapTable() != null) {
			cmap = font.getTableDirectory().getCmapTable().getSubtable();
		} else {
			cmap = null;
		}
		if (cmap != null) {
			int glyphIndex = cmap.getGlyphIndex(character);
			// A cmap result at or past the font's glyph count is replaced by glyph 0 without
			// trying the 0xF000 retry below.
			if (glyphIndex >= font.getGlyphCount()) {
				glyphIndex = 0;
				return new GlyphIdConstants(glyphIndex);
			}
			// symbol cmaps place single-byte codes in the 0xF000 range
			if (glyphIndex == 0 && character < 256) {
				glyphIndex = cmap.getGlyphIndex((char) (61440 + character));
			}
			return new GlyphIdConstants(glyphIndex);
		}
		
		if (font.getTableDirectory().getPostTable() != null) {
			GlyphNames.getInstance();
			String glyphName = GlyphNames.nameOf(character);
			int glyphIndex = font.getTableDirectory().getPostTable().indexOf(glyphName);
			// Index 0 counts as not found; null is returned when neither table yields a glyph.
			if (glyphIndex != 0)
				return new GlyphIdConstants(glyphIndex);
		}
		return null;
	}
}
