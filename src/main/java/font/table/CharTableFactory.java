/*
 * Makes the character table that CharacterMap asks for the glyph names of a character: a view of
 * the Adobe Glyph List in font.encoding.GlyphNames. codeFor counts the names of a character,
 * stringFor picks one of them by position and charFor turns a name back into its character.
 */
package font.table;

import font.encoding.GlyphNames;

final class CharTableFactory {

    private CharTableFactory() {
    }

    static CharTable create() {
        return new CharTable() {
            @Override
            public char charFor(String name) {
                return GlyphNames.charOf(name);
            }

            @Override
            public String stringFor(char code, int index) {
                return GlyphNames.nameOf(code, index);
            }

            @Override
            public int codeFor(char code) {
                return GlyphNames.nameCount(code);
            }
        };
    }
}
