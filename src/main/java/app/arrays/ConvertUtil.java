/*
 * The base-type conversions of Convert under the name part of the library uses, with the few
 * forms only these callers need. Text is read with the invariant culture.
 */
package app.arrays;

import app.array2.Convert;
import java.math.BigDecimal;

public final class ConvertUtil extends Convert {

    private ConvertUtil() {}

    public static String toBase64(byte[] bytes) { return toBase64String(bytes); }
    public static String applyStyleName(byte[] bytes) { return toBase64String(bytes); }
    public static byte[] fromBase64(String text) { return fromBase64String(text); }
    public static String enterStyle(byte[] bytes, int offset, int length) { return toBase64String(bytes, offset, length); }

    // ---- values as invariant text; the format provider is not consulted ----

    public static String formatString(String value, Callback provider) { return value; }
    public static String formatInt(int value, Callback provider) { return Integer.toString(value); }
    public static String formatAttributeValue(long value, Callback provider) { return Long.toString(value); }

    /** Whole numbers without a fraction ("2"), others in Java's shortest round-trip form ("2.5"). */
    public static String formatDouble(double value, Callback provider) {
        if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15) return Long.toString((long) value);
        return Double.toString(value);
    }

    public static double parseDouble(String text, Object provider) { return Double.parseDouble(text.trim()); }
    public static int parseInt(String text, Object provider) { return Integer.parseInt(text.trim()); }
    public static int toInt(String text) { return Integer.parseInt(text.trim()); }

    /** The number in text written in the given radix (2, 8, 10 or 16). */
    public static int parseIntRadix(String text, int radix) { return (int) Long.parseLong(text.trim(), radix); }
    public static int parseWithRadix(String text, int radix) { return parseIntRadix(text, radix); }

    /** The value written in the given radix, lower-case digits, negative numbers as two's complement. */
    public static String toRadixString(int value, int radix) {
        if (radix == 16) return Integer.toHexString(value);
        if (radix == 8) return Integer.toOctalString(value);
        if (radix == 2) return Integer.toBinaryString(value);
        return Integer.toString(value);
    }

    public static String charToString(char c) { return String.valueOf(c); }

    /** The single character of the text; any other length throws. */
    public static char toChar(String text) { return toCharFromStringValue(text); }

    public static String toLowerInvariant(String text, Object culture) { return text.toLowerCase(java.util.Locale.ROOT); }

    public static int booleanToNumber(boolean value) { return value ? 1 : 0; }

    /** Non-zero numbers and the text "true" are true. */
    public static boolean toBoolean(Object value) {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof String) return Boolean.parseBoolean(((String) value).trim());
        return toDouble(value) != 0;
    }

    public static byte toByte(Object value) { return toByteObject(value); }
    public static short toInt16(Object value) { return (Short) changeType(value, short.class); }
    public static long toInt64(Object value) { return toInt64Object(value); }
    public static int objectToInt32(Object value) { return toInt32(value); }
    public static long objectToInt64(Object value) { return toInt64Object(value); }
    public static double objectToDouble(Object value) { return toDouble(value); }
    public static BigDecimal toDecimal(Object value) { return value instanceof BigDecimal ? (BigDecimal) value : BigDecimal.valueOf(toDouble(value)); }

    /** Rounds to the nearest whole number, halves to even. */
    public static int roundToInt(double value) { return toInt32FromDouble(value); }
}
