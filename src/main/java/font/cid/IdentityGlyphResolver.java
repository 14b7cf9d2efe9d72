/*
 * Resolves a character code to a glyph: the owner's table turns the code into a name, an
 * EncodingFactory table turns that name into a character, and the first (1,0) cmap subtable maps
 * that character to a glyph, with the post table's name lookup as the fallback.
 */
package font.cid;

import font.encoding.EncodingFactory;
import app.pdf.core.font.table.GlyphCodec;
import font.table.GlyphId;
import font.table.IntHolder2;

final class IdentityGlyphResolver extends EncodingHandler {
    public IdentityGlyphResolver(FontEncoding fontEncoding) {
        super(fontEncoding);
    }

    @Override
    public final GlyphId glyphFor(int i) {
        String codeToName = this.owner.getTable().codeToName(i);
        int findState = EncodingFactory.getTableEncoding(5).findState(codeToName);
        boolean useNames = true;
        int i2 = 0;
        // A findState of zero means the name had no mapped character, so the cmap lookup is
        // skipped.
        if (findState != 0) {
            GlyphCodec[] subtables = this.font.getCmapTable().getSubtable().getSubtables(1, 0);
            // With no (1,0) subtable, useNames stays true and i2 stays 0.
            if (subtables.length > 0) {
                i2 = subtables[0].glyphForChar((char) findState);
                useNames = false;
            }
        }
        // Fall back to the glyph names of the post table when no cmap subtable gave the glyph
        int glyph = useNames && this.font.getCmapTable().getPostTable() != null
                ? this.font.getCmapTable().getPostTable().lookupName(codeToName)
                : i2;
        // When names were needed but no post table exists, glyph 0 is returned.
        return new IntHolder2(glyph);
    }
}
