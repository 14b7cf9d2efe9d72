/*
 * Character helpers for UTF-16 code units held as int; comparison first checks that both values
 * are in range.
 */
package app.arrays;

import app.numparse.CharParser;

/**
 Helpers for character values held as {@code int} code units.
 */
public final class CharacterHelper {
    public static int parseChar(String s, int index, Callback names) {
        return CharParser.parseChar(s, index, names);
    }

    /**
     * Accepts only 0 to 0xFFFF; for example 0x10000 or -1 throws OverflowError.
     */
    private static void checkCharRange(int v) {
        if (v > 0xFFFF || v < 0) {
            throw new OverflowError();
        }
    }

    /**
     * Checks both values before comparing, so compareChars(0x41, 0x10000) throws rather than
     * returning -1.
     */
    public static int compareChars(int a, int b) {
        checkCharRange(a);
        checkCharRange(b);
        if (a < b)
            return -1;
        else if (a > b)
            return 1;
        else
            return 0;
    }
}
