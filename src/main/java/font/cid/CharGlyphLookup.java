/*
 * Maps a character code to a glyph id through the glyph name the substitution table's delegate
 * gives for it. That name is turned into a number, which is either looked up in the font program's
 * char map or used directly as the glyph index.
 */
package font.cid;

import font.table.FontFlags;
import font.table.FontSet;
import font.table.AbstractKey;
import font.table.IntHolder2;
import app.font.model.Type0Font;
import app.arrays.Int32Helper;

public final class CharGlyphLookup extends CidFontMapper
{
    public CharGlyphLookup(final Type0Font model) {
        super(model);
    }

    @Override
    public final AbstractKey glyphForCode(final int ch, final boolean trustFontUnicodes) {
        AbstractKey idx = null;
        final String name = this.getSubstitutionTable().getDelegate().getValue(ch);
        // When the delegate gives an empty name, no glyph is built and null is returned.
        if (!name.equals("")) {
            final int unicode = Int32Helper.findIndex(name, 515);
            if (this.getFont().getFontDescriptor() instanceof FontSet) {
                // With the flag set, the number is treated as a character for the char map;
                // otherwise it is the glyph index itself.
                if (FontFlags.hasFlag((FontSet) this.getFont().getFontDescriptor())) {
                    idx = this.getFont().getFontDescriptor().getBounds().glyphFor((char)unicode);
                }
                else {
                    idx = new IntHolder2(unicode);
                }
            }
            else {
                idx = new IntHolder2(unicode);
            }
            // A failed char map lookup falls back to glyph 0.
            if (idx == null) {
                idx = new IntHolder2(0);
            }
        }
        return idx;
    }
}
