/*
 * Resolves a character code to a glyph: the owner's table turns the code into a name, an
 * EncodingFactory table turns that name into a character, and the first (1,0) cmap subtable maps
 * that character to a glyph, with the post table's name lookup as the fallback.
 */
package font.cid;

import font.encoding.EncodingFactory;
import font.table.GlyphCodec;
import font.table.AbstractKey;
import font.table.IntHolder2;

final class IdentityGlyphResolver extends EncodingHandler {
    public IdentityGlyphResolver(FontEncoding fontEncoding) {
        super(fontEncoding);
    }

    @Override
    public final AbstractKey glyphFor(int i) {
        String codeToName = this.owner.getTable().nameOf(i);
        int findState = EncodingFactory.getTableEncoding(5).codeOf(codeToName);
        boolean useNames = true;
        int i2 = 0;
        // A findState of zero means the name had no mapped character, so the cmap lookup is
        // skipped.
        if (findState != 0) {
            GlyphCodec[] subtables = this.font.tables().getCmapTable().getSubtables(1, 0);
            // With no (1,0) subtable, useNames stays true and i2 stays 0.
            if (subtables.length > 0) {
                i2 = subtables[0].getGlyphIndex((char) findState);
                useNames = false;
            }
        }
        // Fall back to the glyph names of the post table when no cmap subtable gave the glyph
        int glyph = useNames && this.font.tables().getPostTable() != null
                ? this.font.tables().getPostTable().glyphIndexOf(codeToName)
                : i2;
        // When names were needed but no post table exists, glyph 0 is returned.
        return new IntHolder2(glyph);
    }
}
