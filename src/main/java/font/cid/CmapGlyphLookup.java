/*
 * Finds a code's glyph index in the TrueType cmap, preferring the first (3,0) Windows symbol
 * subtable and otherwise the first (1,0) Macintosh subtable; the result is glyph 0 when neither
 * subtable exists or maps the code.
 */
package font.cid;

import font.table.GlyphCodec;
import font.table.CmapTable;
import font.table.AbstractKey;
import font.table.IntHolder2;

final class CmapGlyphLookup extends EncodingHandler
{
    public CmapGlyphLookup(final FontEncoding encoding) {
        super(encoding);
    }

    @Override
    public final AbstractKey glyphFor(int ch) {
        int value = 0;
        final CmapTable cmap = super.font.tables().getCmapTable();
        GlyphCodec[] tables = cmap.getSubtables(3, 0);
        if (tables.length != 0) {
            final GlyphCodec ncmap = tables[0];
            value = ncmap.getGlyphIndex((char)ch);
            // For example, code 0x41 with no entry is retried as 0xF041; ch itself keeps the
            // shifted value.
            if (value == 0) {
                // Retry with the code shifted into the 0xF000 range
                value = ncmap.getGlyphIndex((char)(ch += 61440));
            }
        }
        else {
            tables = super.font.tables().getCmapTable().getSubtables(1, 0);
            if (tables.length != 0) {
                final GlyphCodec mcmap = tables[0];
                value = mcmap.getGlyphIndex((char)ch);
            }
        }
        // A value of 0 is still wrapped, so callers always receive a glyph id and never null.
        return new IntHolder2(value);
    }
}
