/*
 * Double helpers under the names the layout, font and schema code call: IEEE classification,
 * value equality in which NaN equals NaN, parsing through DateTimeSource and formatting through
 * NumberFormatter. A provider that is an Invocable supplies the number symbols; any other provider,
 * or none, means the current culture. The try forms turn a failed parse into false and leave the
 * result slot unchanged.
 */
package app.arrays;

import app.array2.Invocable;
import app.numparse.DateTimeSource;
import app.numparse.NumberFormatter;

public final class DoubleUtil {
    /** Float | AllowThousands, the styles of a plain parse. */
    private static final int DEFAULT_STYLE = 0xE7;

    private DoubleUtil() {
    }

    private static Invocable symbolsOf(Object provider) {
        return provider instanceof Invocable ? (Invocable) provider : null;
    }

    public static boolean isNaN(double value) {
        return Double.isNaN(value);
    }

    public static boolean isInfinite(double value) {
        return Double.isInfinite(value);
    }

    public static boolean isPositiveInfinity(double value) {
        return value == Double.POSITIVE_INFINITY;
    }

    public static boolean isNegativeInfinity(double value) {
        return value == Double.NEGATIVE_INFINITY;
    }

    public static boolean isSameValue(double a, double b) {
        return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }

    public static double parseDouble(String s, Object provider) {
        return DateTimeSource.parseDouble(s, DEFAULT_STYLE, symbolsOf(provider));
    }

    public static double parseDoubleAt(String s, int style, Object provider) {
        return DateTimeSource.parseDouble(s, style, symbolsOf(provider));
    }

    public static boolean tryParse(String s, double[] result) {
        return tryParseWithOptions(s, DEFAULT_STYLE, null, result);
    }

    public static boolean tryParseWithOptions(String s, int style, Object provider, double[] result) {
        if (s == null)
            return false;
        try {
            result[0] = DateTimeSource.parseDouble(s, style, symbolsOf(provider));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static String format(double value, Object provider) {
        return NumberFormatter.formatDouble(null, value, provider);
    }

    public static String formatDouble(double value) {
        return NumberFormatter.formatDouble(null, value, null);
    }

    public static String formatDoubleWith(double value, Object provider) {
        return NumberFormatter.formatDouble(null, value, provider);
    }

    public static String formatDoubleWithPattern(double value, String pattern, Object provider) {
        return NumberFormatter.formatDouble(pattern, value, provider);
    }
}
