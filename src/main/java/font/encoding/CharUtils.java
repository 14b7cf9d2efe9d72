/*
 * Code table number 5 of EncodingFactory: glyph names against Unicode values, after the Adobe
 * Glyph List in GlyphNames. codeOf gives the Unicode value of a name ("A" gives 65), nameOf the
 * first name of a Unicode value and containsCode whether the list names the value; a name or
 * value the list lacks gives 0, ".notdef" and false, as in any other code table.
 */
package font.encoding;

final class CharUtils extends CodeNameMap
{
    @Override
    public int codeOf(String name) {
        return GlyphNames.charOf(name);
    }

    @Override
    public String nameOf(int code) {
        String name = GlyphNames.nameOf((char) code, 0);
        return name == null ? ".notdef" : name;
    }

    @Override
    public boolean containsCode(int code) {
        return GlyphNames.nameCount((char) code) > 0;
    }
}
