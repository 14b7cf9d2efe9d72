/*
 * Parses a long starting at startIndex[0] and writes back where reading stopped.
 */
package app.array2;

/**
 * Helpers for parsing long values with position updates.
 *
 */
public class LongParser {
    public static long parseLongAt(String text, int radix, int style, int[] startIndex) {
        if (text == null) {
            throw new psd.error.ArgumentNullException("s");
        }
        int start = startIndex[0];
        int end;
        // With style 8192 the slice ends at the first non-digit for the radix: "12ab" from 0 in
        // base 10 gives 12 and index 2. Otherwise the slice runs to the end.
        if (style == 8192) {
            end = scanDigits(text, radix, start);
        } else {
            end = text.length();
        }
        String slice = text.substring(start, end);
        // The index moves before parsing, so it is advanced even when parseLong throws.
        startIndex[0] = end;
        return Long.parseLong(slice, radix);
    }

    private static int scanDigits(String text, int radix, int start) {
        int index = start;
        if (index < text.length() && text.charAt(index) == '-') {
            index++;
        }
        while (index < text.length()
                && Character.digit(text.charAt(index), radix) != -1) {
            index++;
        }
        return index;
    }
}
