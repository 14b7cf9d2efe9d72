/*
 * Turns glyph names that carry a numeric code into a character, with no table lookup. It tries
 * fixed name shapes in order: "u" or "uni" with hex digits, a letter followed by two hex digits,
 * two bare hex digits, then several decimal forms. The first shape that matches decides how the
 * number is read, so the order of the branches matters.
 */
package pdf.engine.common.base.encoding;

import app.arrays.ConvertUtil;
import app.arrays.InvalidFormatException;
import app.arrays.StringHelper;
import app.bitstream.ByteCharHelper;
import pdf.graphics.PdfUtils;

public final class GlyphNameParser { 
    public static char parseGlyphChar(String glyphName) {
        int charCode = 0;
        try { 
            // "u" + hex code
            if (glyphName.length() == 5 && glyphName.charAt(0) == 'u') {
                glyphName = StringHelper.substringFrom(glyphName, 1);
                charCode = ConvertUtil.parseWithRadix(glyphName, 16);
            } else 
                // "uni" + hex code
                if (glyphName.length() == 7 && glyphName.startsWith("uni")) {
                    glyphName = StringHelper.substringFrom(glyphName, 3);
                    charCode = ConvertUtil.parseWithRadix(glyphName, 16);
                } else { 
                    // The && tests bind tighter than ||, so this flag is true for a
                    // three-character name of letter, hex, hex whose first letter is not C or c,
                    // or for a two-character hex name. Names starting with C are left to the
                    // decimal branches below.
                    boolean isGlyphNameStartsWithChar = glyphName.length() == 3 && ByteCharHelper.isLetter(PdfUtils.substringLength(glyphName, 0, 1)) && ByteCharHelper.isHexDigit(PdfUtils.substringLength(glyphName, 1, 2)) && glyphName.toUpperCase().charAt(0) != 'C' || glyphName.length() == 2 && ByteCharHelper.isHexDigit(glyphName);
                    // Drops the leading letter and reads the remaining two characters as hex. For
                    // example, "a41" gives 0x41 = 65, which is 'A'.
                    if (isGlyphNameStartsWithChar && glyphName.length() == 3 && ByteCharHelper.isLetter(PdfUtils.substringLength(glyphName, 0, 1)) && ByteCharHelper.isHexDigit(PdfUtils.substringLength(glyphName, 1, 2))) {
                        glyphName = PdfUtils.substringLength(glyphName, 1, 2);
                        charCode = ConvertUtil.parseWithRadix(glyphName, 16);
                    } else if (isGlyphNameStartsWithChar && glyphName.length() == 2 && ByteCharHelper.isHexDigit(PdfUtils.substringLength(glyphName, 0, 1)) && ByteCharHelper.isHexDigit(PdfUtils.substringLength(glyphName, 1, 1))) {
                        charCode = ConvertUtil.parseWithRadix(glyphName, 16);
                    } else if (!isGlyphNameStartsWithChar && glyphName.length() >= 2 && glyphName.length() <= 4 && ByteCharHelper.isDecimal(PdfUtils.substringLength(glyphName, 0, 1)) && ByteCharHelper.isDecimal(PdfUtils.substringLength(glyphName, 1, 1))) {
                        charCode = Integer.parseInt(glyphName);
                    } else if (glyphName.length() >= 3 && glyphName.length() <= 5 && ByteCharHelper.isDecimal(PdfUtils.substringLength(glyphName, 1, glyphName.length() - 1))) {
                        glyphName = PdfUtils.substringLength(glyphName, 1, glyphName.length() - 1);
                        charCode = Integer.parseInt(glyphName);
                    } else if (glyphName.length() >= 4 && glyphName.length() <= 6 && ByteCharHelper.isDecimal(PdfUtils.substringLength(glyphName, 2, 2))) {
                        glyphName = StringHelper.substringFrom(glyphName, 2);
                        charCode = Integer.parseInt(glyphName);
                    } 
                }
        } catch (InvalidFormatException ifEx) {
        } catch (NumberFormatException nfEx) {
        }

        // The result is 0 when no shape matches or when its number does not parse, so callers can
        // treat 0 as "not parsed".
        return (char) charCode;
    }
}
