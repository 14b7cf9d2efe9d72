/*
 * Converts one character between Unicode and the codes of a CodeNameMap through glyph names.
 * mapChar goes from a Unicode character to a code: it tries each glyph name the Adobe Glyph List
 * gives for the character, then the "uniXXXX" name, and takes the first code the map holds.
 * convertChar goes back: the map's name for the code is read as a Unicode character through the
 * glyph list, and a name the list lacks is parsed on its own ("uni0041", "u1F600", "g65"). A
 * character with no mapping in either direction passes through unchanged.
 */
package font.encoding;

import pdf.engine.common.base.encoding.GlyphNameParser;

final class CharMapper
{
    private CharMapper() {
    }

    /**
     * The code of the Unicode character in the map, or the character itself when none of its glyph
     * names is in the map.
     */
    static int mapChar(char ch, CodeNameMap map) {
        int count = GlyphNames.nameCount(ch);
        for (int i = 0; i < count; i++) {
            String name = GlyphNames.nameOf(ch, i);
            // codeOf answers 0 for a missing name, so .notdef at code 0 counts as not found
            if (name != null && map.codeOf(name) != 0) {
                return map.codeOf(name);
            }
        }
        String uniName = String.format("uni%04X", (int) ch);
        if (map.codeOf(uniName) != 0) {
            return map.codeOf(uniName);
        }
        return ch;
    }

    /**
     * The Unicode character the map's glyph name for the code stands for, or the code itself when
     * the map has no name for it or the name cannot be read.
     */
    static char convertChar(char code, CodeNameMap map) {
        if (!map.containsCode(code)) {
            return code;
        }
        String name = map.nameOf(code);
        char ch = GlyphNames.charOf(name);
        if (ch == '\0') {
            ch = GlyphNameParser.parseGlyphChar(name);
        }
        return ch == '\0' ? code : ch;
    }
}
