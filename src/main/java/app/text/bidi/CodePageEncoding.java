/*
 * The bidirectional levels of a paragraph for ArabicBidiShaper, through ICU4J's Bidi.
 */
package app.text.bidi;

import com.ibm.icu.text.Bidi;

final class CodePageEncoding {

    private final byte[] levels;

    /**
     * Resolves the levels of count characters at start, with the given paragraph level (0 is
     * left-to-right, 1 right-to-left).
     */
    CodePageEncoding(char[] text, int start, int count, byte paragraphLevel) {
        Bidi bidi = new Bidi();
        bidi.setPara(java.util.Arrays.copyOfRange(text, start, start + count), paragraphLevel, null);
        levels = bidi.getLevels();
    }

    /**
     * One level per character; an odd level is right-to-left.
     */
    byte[] getLevels() {
        return levels;
    }
}
