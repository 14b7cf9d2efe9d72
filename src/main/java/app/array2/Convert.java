/*
 * Conversions between the base types with the rules of the ported runtime: a real number becomes
 * an integer by rounding to the nearest, halves to the even neighbour (2.5 -> 2, 3.5 -> 4), and a
 * result outside the target range throws OverflowException instead of wrapping. Text is read with
 * the invariant culture ('.' as decimal separator). Boolean true is 1, false 0.
 */
package app.array2;

import app.arrays.OverflowException;
import java.util.Base64;

/**
 * The public conversions funnel through a few helpers: roundToEven for reals, checked for whole
 * numbers, and integral, which picks one of these by the runtime type of a boxed value; real does
 * the same for float and double targets.
 */
public class Convert {

    protected Convert() {}

    // ---- helpers ----

    private static long roundToEven(double value, long min, long max, String target) {
        // NaN is rejected before rounding because it fails both range comparisons and would
        // otherwise reach the long cast, which turns it into 0.
        if (Double.isNaN(value)) throw new OverflowException("Value was either too large or too small for " + target + ".");
        // Math.rint rounds halves to even and the range test runs on the rounded value, so for
        // Int32 2147483647.4 passes as 2147483647 while 2147483647.5 rounds to 2147483648 and
        // throws; infinities fail the test as well.
        double r = Math.rint(value);
        if (r < min || r > max) throw new OverflowException("Value was either too large or too small for " + target + ".");
        return (long) r;
    }

    private static long checked(long value, long min, long max, String target) {
        if (value < min || value > max) throw new OverflowException("Value was either too large or too small for " + target + ".");
        return value;
    }

    /** A value of any base type as a long, reals rounded to even. */
    private static long integral(Object value, long min, long max, String target) {
        // Null counts as zero for every integer target instead of throwing.
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        if (value instanceof Character) return checked((Character) value, min, max, target);
        if (value instanceof Double || value instanceof Float) return roundToEven(((Number) value).doubleValue(), min, max, target);
        // A BigDecimal is rounded through its double value, the same way as the real types.
        if (value instanceof java.math.BigDecimal) return roundToEven(((Number) value).doubleValue(), min, max, target);
        // Other Number types, such as Integer or Long, are only range-checked; their longValue is
        // taken as it is.
        if (value instanceof Number) return checked(((Number) value).longValue(), min, max, target);
        // Anything else is parsed as text, which must be a plain whole number: "2.5" makes
        // Long.parseLong throw NumberFormatException, not OverflowException.
        return checked(Long.parseLong(value.toString().trim()), min, max, target);
    }

    private static double real(Object value) {
        // Same type order as integral, but with no range test; text goes through
        // Double.parseDouble.
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        if (value instanceof Character) return (Character) value;
        if (value instanceof Number) return ((Number) value).doubleValue();
        return Double.parseDouble(value.toString().trim());
    }

    // ---- to int ----

    public static int toInt32(Object value) { return (int) integral(value, Integer.MIN_VALUE, Integer.MAX_VALUE, "an Int32"); }
    public static int toInt(Object value) { return toInt32(value); }
    public static int toInt32FromSingle(float value) { return (int) roundToEven(value, Integer.MIN_VALUE, Integer.MAX_VALUE, "an Int32"); }
    public static int toInt32FromDouble(double value) { return (int) roundToEven(value, Integer.MIN_VALUE, Integer.MAX_VALUE, "an Int32"); }
    public static int toInt32FromBoolean(boolean value) { return value ? 1 : 0; }
    public static int toInt32FromInt64(long value) { return (int) checked(value, Integer.MIN_VALUE, Integer.MAX_VALUE, "an Int32"); }

    /** The number in the text, or 0 for null. */
    public static int toInt32FromStringDefault(String value) {
        // Text outside the int range throws NumberFormatException from Integer.parseInt here, not
        // OverflowException.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public static int parseIntegerRadix(String value, int radix) {
        String v = value.trim();
        // The 0x or 0X prefix is stripped only when the radix is 16.
        if (radix == 16 && (v.startsWith("0x") || v.startsWith("0X"))) v = v.substring(2);
        // Parsing as a long and then casting lets a full 32-bit hex value wrap into the int:
        // "FFFFFFFF" with radix 16 gives 4294967295, which becomes -1.
        return (int) Long.parseLong(v, radix);
    }

    // ---- to short ----

    public static short toInt16FromInt32(int value) { return (short) checked(value, Short.MIN_VALUE, Short.MAX_VALUE, "an Int16"); }
    public static short toInt16FromBoolean(boolean value) { return (short) (value ? 1 : 0); }
    public static short toInt16FromString(String value, Object provider) {
        // The provider is not read; the text is parsed as a decimal whole number and then
        // range-checked.
        return (short) checked(Long.parseLong(value.trim()), Short.MIN_VALUE, Short.MAX_VALUE, "an Int16");
    }

    // ---- to long ----

    public static Long toInt64Object(Object value) { return integral(value, Long.MIN_VALUE, Long.MAX_VALUE, "an Int64"); }

    /** An unsigned 64-bit value, kept in a long with the same bits. */
    public static Long toUInt64Object(Object value) {
        // Whole-number types pass through with no range check, so a negative Long comes back
        // unchanged; reals, text and other types go through integral with the range 0 to
        // Long.MAX_VALUE.
        if (value instanceof Number && !(value instanceof Double) && !(value instanceof Float)) return ((Number) value).longValue();
        return integral(value, 0, Long.MAX_VALUE, "a UInt64");
    }

    // ---- to byte (0..255, stored in a Java byte) ----

    public static byte toByte(double value) { return (byte) roundToEven(value, 0, 255, "an unsigned byte"); }
    public static byte toByteFromDouble(double value) { return toByte(value); }
    public static byte toByteFromBoolean(boolean value) { return (byte) (value ? 1 : 0); }
    /**
     * The value is checked against 0..255 and then cast, so 200 is stored as the byte -56 with the
     * same bits.
     */
    public static byte toByteUnsigned(int value) { return (byte) checked(value, 0, 255, "an unsigned byte"); }
    /**
     * With radix 16, "FF" parses to 255, passes the check and is stored as the byte -1.
     */
    public static byte toByteFromStringRadix(String value, int radix) { return (byte) checked(Integer.parseInt(value.trim(), radix), 0, 255, "an unsigned byte"); }
    public static Byte toByteObject(Object value) { return (byte) integral(value, 0, 255, "an unsigned byte"); }

    public static byte toSByteFromSingle(float value) { return (byte) roundToEven(value, Byte.MIN_VALUE, Byte.MAX_VALUE, "a signed byte"); }
    public static byte toSByteFromDouble(double value) { return (byte) roundToEven(value, Byte.MIN_VALUE, Byte.MAX_VALUE, "a signed byte"); }

    // ---- to boolean ----

    public static boolean toBooleanFromByte(byte value) { return value != 0; }
    public static boolean toBooleanFromInt16(short value) { return value != 0; }
    public static boolean toBooleanFromInt32(int value) { return value != 0; }
    public static Boolean toBooleanValue(boolean value) { return value; }

    // ---- to char ----

    public static char toCharFromByte(byte value) { return (char) (value & 0xFF); }
    /**
     * Masking with 0xFF reads the byte as unsigned, so the byte -1 becomes U+00FF.
     */
    public static char toChar(byte value) { return (char) (value & 0xFF); }
    public static char toCharFromInt32(int value) { return (char) checked(value, 0, 0xFFFF, "a Char"); }

    /** The single character of the text; any other length throws. */
    public static char toCharFromStringValue(String value) {
        if (value == null) throw new NullPointerException("value");
        // A character outside the Basic Multilingual Plane is two chars long in Java, so it throws
        // here too.
        if (value.length() != 1) throw new IllegalArgumentException("String must be exactly one character long.");
        return value.charAt(0);
    }

    // ---- to float and double ----

    public static float toSingle(Object value) { return (float) real(value); }
    public static float toFloat(Object value) { return (float) real(value); }
    /**
     * The provider is ignored, and null text throws from trim instead of giving 0 as
     * toSingleFromStringDefault does.
     */
    public static float toFloat(String value, Object provider) { return Float.parseFloat(value.trim()); }
    public static float toSingleFromString(String value, Object provider) { return Float.parseFloat(value.trim()); }
    public static float toSingleFromStringDefault(String value) { return value == null ? 0f : Float.parseFloat(value.trim()); }
    public static double toDouble(Object value) { return real(value); }
    public static Double toDoubleObject(Object value) { return real(value); }
    public static double toDoubleFromString(String value) { return value == null ? 0d : Double.parseDouble(value.trim()); }

    // ---- to string ----

    public static String toStringValue(Object value) { return value == null ? "" : value.toString(); }

    /** The float in its shortest round-trip form, without a trailing ".0" for whole numbers. */
    public static String toStringFromSingleDefault(float value) {
        // Whole values under 1e7 in magnitude print through long, so 3.0f gives "3" and -0.0f
        // gives "0"; 1e7f and above fall to Float.toString and give "1.0E7", and NaN fails the
        // equality and prints "NaN".
        if (value == Math.rint(value) && !Float.isInfinite(value) && Math.abs(value) < 1e7f) return Long.toString((long) value);
        return Float.toString(value);
    }

    /** The value converted to the given class: a number, boolean, char or string. */
    public static Object changeType(Object value, Class<?> type) {
        // A value already of the target class is returned as it is; primitive classes such as
        // int.class never match isInstance, so those targets reach the branches below.
        if (value == null || type.isInstance(value)) return value;
        if (type == Integer.class || type == int.class) return toInt32(value);
        if (type == Long.class || type == long.class) return toInt64Object(value);
        if (type == Short.class || type == short.class) return (short) integral(value, Short.MIN_VALUE, Short.MAX_VALUE, "an Int16");
        if (type == Byte.class || type == byte.class) return toByteObject(value);
        if (type == Double.class || type == double.class) return real(value);
        if (type == Float.class || type == float.class) return (float) real(value);
        // Text becomes a boolean through Boolean.parseBoolean, so any text other than "true" in
        // some letter case gives false without throwing; other values are true when their real
        // value is nonzero.
        if (type == Boolean.class || type == boolean.class) return value instanceof String ? Boolean.parseBoolean(((String) value).trim()) : real(value) != 0;
        // Text must be exactly one character long, while numbers are range-checked against
        // 0..0xFFFF.
        if (type == Character.class || type == char.class) return value instanceof String ? toCharFromStringValue((String) value) : (char) integral(value, 0, 0xFFFF, "a Char");
        if (type == String.class) return value.toString();
        // Any other target class throws ClassCastException.
        throw new ClassCastException("Invalid cast from '" + value.getClass().getName() + "' to '" + type.getName() + "'.");
    }

    // ---- Base64 ----

    public static String toBase64String(byte[] bytes) { return Base64.getEncoder().encodeToString(bytes); }
    public static String toBase64String(byte[] bytes, int offset, int length) {
        // The range is copied into its own array first, because encodeToString takes a whole
        // array.
        return Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(bytes, offset, offset + length));
    }

    /** The bytes of Base64 text; white space in the text is skipped. */
    public static byte[] fromBase64String(String text) { return Base64.getMimeDecoder().decode(text); }
    /**
     * The MIME decoder also passes over line breaks and other characters outside the Base64
     * alphabet.
     */
    public static byte[] decodeBase64(String text) { return fromBase64String(text); }
}
