/*
 * Arabic shaping for ArabicBidiShaper, through ICU4J's ArabicShaping: the options are
 * ArabicShaping's option bits, and the text keeps its length or shrinks (ligatures).
 */
package app.text.bidi;

import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;

final class CharStringTree {

    private CharStringTree() {
    }

    /**
     * Applies the option bits to count characters at start, in place.
     */
    static void transform(char[] text, int start, int count, int options) {
        shape(text, start, count, text, start, options);
    }

    /**
     * Shapes the Arabic letters of count characters at start into dest at destStart and returns
     * how many characters were written.
     */
    static int shape(char[] source, int start, int count, char[] dest, int destStart, int options) {
        if (count == 0) {
            return 0;
        }
        try {
            return new ArabicShaping(options | ArabicShaping.LETTERS_SHAPE).shape(source, start, count, dest, destStart, count);
        } catch (ArabicShapingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
