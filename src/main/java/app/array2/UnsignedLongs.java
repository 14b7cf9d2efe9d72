/*
 * Helpers for unsigned 32-bit values held in longs (and unsigned 64-bit values in their bits):
 * parsing within 0..0xFFFFFFFF, unsigned text, comparison and hashing.
 */
package app.array2;

import app.numparse.ValueParser;

import java.math.BigInteger;

public final class UnsignedLongs {
    private static final BigInteger UINT_MAX = BigInteger.valueOf(0xFFFFFFFFL);

    private UnsignedLongs() {
    }

    /** The unsigned 32-bit value of s under the given number styles. */
    public static long parse(String s, int style, Object provider) {
        return ValueParser.parseInRange(s, style, provider, BigInteger.ZERO, UINT_MAX, 32).longValue();
    }

    /** Parses s with the integer styles of the current culture; false leaves result unchanged. */
    public static boolean tryParseDefault(String s, long[] result) {
        if (s == null)
            return false;
        try {
            result[0] = parse(s, ValueParser.INTEGER, null);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The text of the low 32 bits read as unsigned. */
    public static String toUnsignedString(long value) {
        return Long.toString(value & 0xFFFFFFFFL);
    }

    public static String toUnsignedString(int value) {
        return Integer.toUnsignedString(value);
    }

    /** The low 32 bits, as a hash of the value. */
    public static int toUnsignedInt(long value) {
        return (int) value;
    }

    public static int compareUnsigned(long a, long b) {
        return Long.compareUnsigned(a, b);
    }
}
