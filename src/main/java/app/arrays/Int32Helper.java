/*
 * Static int helpers that forward parsing to IntegerParser or ValueParser and formatting to NumberFormatter. Calls
 * without a Callback use NumberSymbols.createFallback. The try-forms turn any parse exception into
 * a false result and put 0 in a one-element output array.
 */
package app.arrays;

import app.text.collation.NumberSymbols;
import app.numparse.NumberFormatter;
import app.numparse.IntegerParser;
import app.numparse.ValueParser;

/**
 Parsing, comparison and formatting helpers for {@code int} values.
 */
public final class Int32Helper {
    public static int parseInt(String s) {
        return IntegerParser.parseInt(s);
    }

    /**
     * Uses comparisons rather than a - b, which would overflow; for example Integer.MIN_VALUE - 1
     * wraps to a positive value and would report the wrong sign.
     */
    public static int compareInts(int a, int b) {
        if (a < b)
            return -1;
        else if (a > b)
            return 1;
        else
            return 0;
    }

    /**
     * Any exception from parseIntAt gives false with out[0] set to 0. The array must hold at least
     * one element, because the catch block also writes out[0] and would throw outside the try.
     */
    public static boolean tryParseInt(String s, int offset, Callback names, int[] out) {
        try {
            out[0] = parseIntAt(s, offset, names);
            return true;
        } catch (Exception e) {
            out[0] = 0;
            return false;
        }
    }

    /**
     * The value of s read with the given number styles and the current culture, or -1 when s does
     * not parse.
     */
    public static int tryParse(String s, int styles) {
        int[] out = new int[1];
        return tryParseInt(s, styles, null, out) ? out[0] : -1;
    }

    // Returns the value unchanged.
    public static int toInt32(int v) {
        return v;
    }

    public static int parseIntAt(String s, int index, Callback names) {
        return ValueParser.parseInt(s, index, names);
    }

    public static int findIndex(String s, int i) {
        return IntegerParser.parseIntStyled(s, i);
    }

    /**
     * A null format is passed, so NumberFormatter picks its own default layout using the given
     * symbols.
     */
    public static String formatInt(int v, Callback names) {
        return NumberFormatter.formatInt(null, v, names);
    }

    /**
     * Passes 7 as the second argument, plus fallback symbols, to tryParseInt.
     */
    public static boolean tryParseDefault(String s, int[] out) {
        return tryParseInt(s, 7, NumberSymbols.createFallback(), out);
    }

    public static String formatWithFormat(int v, String format) {
        return NumberFormatter.formatInt(format, v, NumberSymbols.createFallback());
    }

    public static String formatDefault(int v) {
        return NumberFormatter.formatInt(null, v, NumberSymbols.createFallback());
    }

    public static int parseIntNumberStyle(String str, Callback names) {
        return ValueParser.parseInt(str, ValueParser.INTEGER, names);
    }

    public static String formatIntWith(int v, String format, Callback names) {
        return NumberFormatter.formatInt(format, v, names);
    }
}
