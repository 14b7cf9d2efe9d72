/*
 * Text forms of 64-bit integers: formatDefault writes the plain decimal form of the current
 * culture, parseToLong reads an integer with leading and trailing white space and a sign, and
 * parseTicks reads one under the given number styles (0 allows digits only).
 */
package app.array2;

import app.numparse.NumberFormatter;
import app.numparse.ValueParser;

public final class LongHexCodec {
    private LongHexCodec() {
    }

    public static String formatDefault(long value) {
        return NumberFormatter.formatLong(null, value, null);
    }

    public static long parseToLong(String s) {
        return ValueParser.parseLong(s, ValueParser.INTEGER, null);
    }

    public static long parseTicks(String s, int style) {
        return ValueParser.parseLong(s, style, null);
    }
}
