/*
 * Conversions of DecimalValue and boxed values to the primitive types, as the decimal's read
 * methods and the SVG attribute code need them. Decimal conversions truncate toward zero and throw
 * OverflowException outside the target range; toStringValue gives null for null and the text form
 * otherwise.
 */
package app.array2;

import psd.error.InvalidCastException;
import psd.error.OverflowException;

public final class ContentWriter {
    private ContentWriter() {
    }

    public static float toSingleFromDecimal(DecimalValue value) {
        return DecimalValue.toFloat(value);
    }

    public static double toDoubleFromDecimal(DecimalValue value) {
        return DecimalValue.toDouble(value);
    }

    public static short toInt16FromDecimal(DecimalValue value) {
        return DecimalValue.toShort(value);
    }

    public static int toInt32FromDecimal(DecimalValue value) {
        return DecimalValue.toInt32(value);
    }

    public static int toIntFromDecimal(DecimalValue value) {
        return DecimalValue.toInt32(value);
    }

    public static long toInt64FromDecimal(DecimalValue value) {
        return DecimalValue.toInt64(value);
    }

    public static long toUInt32FromDecimal(DecimalValue value) {
        return DecimalValue.toUInt32(value);
    }

    public static long toUInt64FromDecimal(DecimalValue value) {
        return DecimalValue.toUInt64(value);
    }

    /** The unsigned byte 0..255, in the bits of a byte. */
    public static byte toByteFromDecimal(DecimalValue value) {
        return DecimalValue.toByte(value);
    }

    /** The signed byte -128..127. */
    public static byte toSByteFromDecimalValue(DecimalValue value) {
        DecimalValue whole = DecimalValue.truncate(value);
        if (DecimalValue.lessThan(whole, DecimalValue.fromInt(Byte.MIN_VALUE))
                || DecimalValue.greaterThan(whole, DecimalValue.fromInt(Byte.MAX_VALUE)))
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        return (byte) DecimalValue.toInt32(whole);
    }

    public static boolean toBooleanFromDecimal(DecimalValue value) {
        return !DecimalValue.valuesEqual(value, DecimalValue.Zero);
    }

    public static int toInt32Object(Object value) {
        if (value instanceof Number)
            return ((Number) value).intValue();
        throw new InvalidCastException("Object must implement IConvertible.");
    }

    public static long toUInt64Object(Object value) {
        if (value instanceof Number)
            return ((Number) value).longValue();
        throw new InvalidCastException("Object must implement IConvertible.");
    }

    public static double toDoubleObject(Object value) {
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        throw new InvalidCastException("Object must implement IConvertible.");
    }

    public static String toStringValue(Object value) {
        return value == null ? null : value.toString();
    }
}
