/*
 * Treats the 64 bits of a Long as an unsigned value from 0 to 2^64-1, so values at or above 2^63
 * are stored as negative longs. Comparison, division and remainder reinterpret the sign bit by
 * hand. Addition, subtraction, shifts and bitwise operators reuse signed long arithmetic, which
 * wraps the same way. Parsing relies on per-radix tables built in the static block, and those
 * tables are computed with divide and remainder. Text output is delegated to NumberFormatter.
 */
package app.array2;

import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;
import app.numparse.NumberFormatter;
import css.values.ComponentLookup;
import psd.error.ArithmeticFailureException;
import psd.error.OverflowException;
import app.arrays.TypeUtil;

/**
 * Instances are immutable, because every operator returns a new object.
 */
public class UnsignedLong extends Number implements Comparable {

    /**
     * Tables indexed directly by radix. Slots 0 and 1 are never filled or read for valid radixes.
     */
    private static final long[] MAX_DIVIDED = new long[37];
    private static final int[] MAX_MODULO = new int[37];
    private static final int[] DIGIT_COUNT = new int[37];

    static {
        // per-radix limits used by parse to detect overflow
        for (int i = 2; i <= 36; i++) {
            MAX_DIVIDED[i] = divide(new UnsignedLong(-1L), new UnsignedLong((long) i)).value;
            MAX_MODULO[i] = (int) remainder(new UnsignedLong(-1L), new UnsignedLong((long) i)).value.longValue();
            // DIGIT_COUNT holds the number of digits in Long.MAX_VALUE written in radix i, for
            // example 19 for base 10.
            DIGIT_COUNT[i] = Long.toString(Long.MAX_VALUE, i).length();
        }
    }

    /**
     * Accepts only digit characters: a sign, space or other non-digit gives Character.digit -1 and
     * an OverflowException, and so does an empty string. An unsupported radix indexes outside the
     * tables.
     */
    public static long parse(String str, int radix) {
        if (str.length() == 0) {
            throw new OverflowException("empty string");
        }
        long value = 0;
        // Below this many digits the accumulated value cannot exceed the unsigned range, so the
        // overflow test is skipped for the leading characters.
        int digitCount = DIGIT_COUNT[radix] - 2;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            int digit;
            // Octal, decimal and hex test ASCII ranges directly before falling back to
            // Character.digit. Hex accepts both letter cases.
            switch (radix) {
                case 8:
                    if (c >= '0' && c <= '7') {
                        digit = (c - '0');
                        break;
                    }
                    digit = Character.digit(c, radix);
                    break;
                case 10:
                    if (c >= '0' && c <= '9') {
                        digit = (c - '0');
                        break;
                    }
                    digit = Character.digit(c, radix);
                    break;
                case 16:
                    if (c >= '0' && c <= '9') {
                        digit = (c - '0');
                        break;
                    }
                    if (c >= 'A' && c <= 'F') {
                        digit = (c - 'A' + 10);
                        break;
                    }
                    if (c >= 'a' && c <= 'f') {
                        digit = (c - 'a' + 10);
                        break;
                    }
                    digit = Character.digit(c, radix);
                    break;
                default:
                    digit = Character.digit(c, radix);
            }

            // Character.digit returns -1 for a character that is not a digit in the radix.
            if (digit == -1) {
                throw new OverflowException(str);
            }

            // An overflow occurs when the value is already at or above 2^63 (negative) or above
            // max/radix, or equals max/radix with a larger final digit. For base 10, that limit is
            // 1844674407370955161 with a final digit of at most 5.
            boolean overflow = i > digitCount ? (value < 0) || (value > MAX_DIVIDED[radix]) || (value == MAX_DIVIDED[radix] && digit > MAX_MODULO[radix]) : false;

            if (overflow) {
                throw new OverflowException("Too large for unsigned long: " + str);
            }
            // The check above guarantees this multiply-add stays within 64 unsigned bits, even
            // when the signed result is negative.
            value = (value * radix) + digit;
        }
        return value;
    }

    /**
     * Adding Long.MIN_VALUE flips the sign bit, which maps unsigned order onto signed order. For
     * example, -1 (2^64-1) becomes Long.MAX_VALUE and 1 becomes MIN_VALUE+1, so -1 compares
     * greater.
     */
    static private int compareUnsigned(long a, long b) {
        a += Long.MIN_VALUE;
        b += Long.MIN_VALUE;
        return a < b ? -1 : a > b ? 1 : 0;
    }

    /**
     * The raw 64-bit pattern. Methods that read it directly, such as longValue, see negative
     * numbers for values of 2^63 and above.
     */
    private Long value;

    public UnsignedLong(int i) {
        value = (long) i;
    }

    public UnsignedLong(long i) {
        value = i;
    }

    public UnsignedLong(Long i) {
        value = i;
    }

    /**
     * A 0x or 0X prefix switches to hex and also strips one trailing L, so "0xFFL" parses as 255.
     * Decimal text is parsed as given, so a trailing L fails there.
     */
    public UnsignedLong(String value) {
        int radix = 10;
        if (value.startsWith("0x") || value.startsWith("0X")) {
            value = value.substring(2);
            if (value.endsWith("L")) {
                value = value.substring(0, value.length() - 1);
            }
            radix = 16;
        }
        this.value = parse(value, radix);
    }

    /**
     * Nothing in this class assigns CHECKED, so it stays false. Every overflow test below is
     * skipped, and add, subtract, increment and multiply wrap modulo 2^64.
     */
    static private boolean CHECKED = false;

    // Operators:
    public static UnsignedLong and(UnsignedLong value1, UnsignedLong value2) {
        return new UnsignedLong((value1.value & value2.value));
    }

    public static UnsignedLong unsignedShiftRight(UnsignedLong value1, int value2) {
        return new UnsignedLong(value1.value >>> value2);
    }

    public static boolean lessThan(UnsignedLong value1, UnsignedLong value2) {
        return compareUnsigned(value1.value, value2.value) < 0;
    }

    /**
     * When checking is enabled, overflow is detected as a sum smaller than either positive
     * operand, which can only happen after wrapping past 2^64-1.
     */
    public static UnsignedLong add(UnsignedLong value1, UnsignedLong value2) {
        UnsignedLong result = new UnsignedLong(value1.value + value2.value);
        if (!CHECKED
                || (!greaterThan(value1, ZERO))
                || (!greaterThan(value2, ZERO))
                || (!lessThan(result, value1) && !lessThan(result, value2))) {
            return result;
        }
        throw new ArithmeticFailureException("Owerflow: op_Addition");
    }

    /**
     * With checking off, a smaller minuend wraps. For example, 0 - 1 gives the pattern -1, which
     * is 2^64-1.
     */
    public static UnsignedLong subtract(UnsignedLong value1, UnsignedLong value2) {
        if (!CHECKED
                || (lessThan(value1, value2) == false)) {
            return new UnsignedLong(value1.value - value2.value);
        }
        throw new ArithmeticFailureException("Underflow: op_Subtraction");
    }

    public static UnsignedLong xor(UnsignedLong value1, UnsignedLong value2) {
        return new UnsignedLong((value1.value ^ value2.value));
    }

    public static UnsignedLong shiftLeft(UnsignedLong value1, int value2) {
        return new UnsignedLong(value1.value << value2);
    }

    /**
     * Signed division alone gives wrong quotients once either operand has its top bit set, so
     * three cases are handled separately.
     */
    public static UnsignedLong divide(UnsignedLong value1, UnsignedLong value2) {
        if (value2.equalsValue(ZERO)) {
            throw new ArithmeticFailureException("Division by zero");
        }
        long dividend = value1.value, divisor = value2.value;
        // A divisor of 2^63 or more fits into any 64-bit dividend at most once. Worked example for
        // a negative dividend: -1 divided by 10 shifts to 9223372036854775807, divides to
        // 922337203685477580 and doubles to 1844674407370955160. That leaves a remainder of 15,
        // which is at least 10, so one is added.
        if (divisor < 0) { // Decide if quotient is 0 or 1:
            return (compareUnsigned(dividend, divisor) < 0) ? ZERO : ONE;
        } else { // Divisor is positive
            if (dividend >= 0) { // Both inputs non-negative
                return new UnsignedLong(dividend / divisor);
            } else { // Dividend negative
                // Approximate the quotient and remainder
                long quotient = ((dividend >>> 1) / divisor) << 1;
                long rem = dividend - quotient * divisor;
                return new UnsignedLong(quotient + (compareUnsigned(rem, divisor) < 0 ? 0 : 1));
            }
        }
    }

    /**
     * Mirrors divide's case split. The same -1 by 10 example gives an approximate remainder of 15,
     * corrected to 5.
     */
    public static UnsignedLong remainder(UnsignedLong value1, UnsignedLong value2) {
        if (value2.equalsValue(ZERO)) {
            throw new ArithmeticFailureException("Division by zero");
        }
        long dividend = value1.value, divisor = value2.value;
        if (divisor < 0) { // Decide if quotient is 0 or 1:
            // When the quotient is 1, the remainder is the dividend less one divisor.
            return (compareUnsigned(dividend, divisor) < 0) ? new UnsignedLong(dividend) : new UnsignedLong(dividend - divisor);
        } else { // Divisor is positive
            if (dividend >= 0) { // Both inputs non-negative
                return new UnsignedLong(dividend % divisor);
            } else { // Dividend negative
                // Approximate the quotient and remainder
                long rem = dividend - (((dividend >>> 1) / divisor) << 1) * divisor;
                // Correct the approximation and return the remainder
                return new UnsignedLong(rem - ((compareUnsigned(rem, divisor) < 0) ? 0 : divisor));
            }
        }
    }

    public static boolean greaterThan(UnsignedLong value1, UnsignedLong value2) {
        return compareUnsigned(value1.value, value2.value) > 0;
    }

    /**
     * The checked path rejects MAX_VALUE itself, because only values up to MAX_VALUE - 1 can be
     * incremented.
     */
    public static UnsignedLong increment(UnsignedLong value1) {
        if (!CHECKED
                || (greaterThan(value1, subtract(MAX_VALUE, ONE)) == false)) {
            return new UnsignedLong(Long.valueOf(value1.value + 1));
        }
        throw new ArithmeticFailureException("Owerflow: op_Increment");
    }

    /**
     * A zero operand returns ZERO at once, which also keeps the verification division below from
     * dividing by zero.
     */
    public static UnsignedLong multiply(UnsignedLong value1, UnsignedLong value2) {
        if (compareUnsigned(value1.value, ZERO.value) != 0 && compareUnsigned(value2.value, ZERO.value) != 0) {
            long res = value1.value * value2.value;
            // Dividing the wrapped product back by value2 recovers value1 only when no overflow
            // happened. The verification runs even though CHECKED ignores its result.
            UnsignedLong test = divide(new UnsignedLong(res), value2);
            if (!CHECKED
                    || (notEquals(value1, test) == false)) {
                return new UnsignedLong(res);
            }
            throw new ArithmeticFailureException("Owerflow: op_Multiply");
        }
        return ZERO;
    }

    public static boolean notEquals(UnsignedLong value1, UnsignedLong value2) {
        return !value1.value.equals(value2.value);
    }

    public static UnsignedLong or(UnsignedLong value1, UnsignedLong value2) {
        return new UnsignedLong((value1.value | value2.value));
    }

    // Comparison
    public boolean equalsValue(UnsignedLong other) {
        if (ObjectsUtil.isSame(null, other)) {
            return false;
        }
        if (ObjectsUtil.isSame(this, other)) {
            return true;
        }
        return value.equals(other.value);
    }

    public int compareValue(UnsignedLong other) {
        return compareUnsigned(value, other.value);
    }

    @Override
    public byte byteValue() {
        return value.byteValue();
    }

    @Override
    public int compareTo(Object arg0) {
        return compareValue((UnsignedLong) arg0);
    }

    /**
     * Converts through the text from toString instead of the stored long, so the result depends on
     * that formatted text parsing as a number.
     */
    @Override
    public double doubleValue() {
        return Double.parseDouble(toString());
    }

    @Override
    public boolean equals(Object arg0) {
        if (ObjectsUtil.isSame(null, arg0)) {
            return false;
        }
        if (ObjectsUtil.isSame(this, arg0)) {
            return true;
        }
        // Equality requires the argument's type id from ObjectsUtil.classOf to match
        // UnsignedLong's before the stored longs are compared.
        if (ObjectsUtil.classOf(arg0) != TypeUtil.typeIdOf(UnsignedLong.class)) {
            return false;
        }
        return equalsValue((UnsignedLong) arg0);
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(toString());
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int intValue() {
        return value.intValue();
    }

    /**
     * Returns the raw bits, so 2^64-1 comes back as -1.
     */
    @Override
    public long longValue() {
        return value;
    }

    @Override
    public short shortValue() {
        return value.shortValue();
    }

    @Override
    public String toString() {
        return NumberFormatter.format(null, this, NumberFormatInfo.getCurrentInfo());
    }

    // constants
    static public UnsignedLong MAX_VALUE = new UnsignedLong("18446744073709551615");
    /**
     * MAX_VALUE is parsed from decimal into the all-ones bit pattern, -1L. These constants are
     * initialised after the static block above.
     */
    static public UnsignedLong ZERO = new UnsignedLong(0L);
    static public UnsignedLong ONE = new UnsignedLong(1L);

}
