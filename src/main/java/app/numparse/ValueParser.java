/*
 * Parses integers under .NET NumberStyles flags and the number symbols of a provider: 1 leading
 * white, 2 trailing white, 4 leading sign, 8 trailing sign, 16 parentheses, 32 decimal point
 * (followed only by zeros), 64 thousands separators, 128 exponent, 256 currency symbol and 512 hex
 * digits. The value is gathered exactly and then checked against the range of the target:
 * parseLong gives a signed 64-bit value, parseInt a signed 32-bit one, parseUnsignedLong an unsigned one in the bits of a long,
 * and parseInRange any range inside those. Bad text throws FormatException, a value outside the
 * range OverflowException.
 */
package app.numparse;

import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.FormatException;
import psd.error.OverflowException;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Every parse goes through parseInRange. The typed methods only pass a range and bit width and
 * narrow the result, which check has already kept in range.
 */
public final class ValueParser {
    /** Integer styles: leading and trailing white and a leading sign. */
    public static final int INTEGER = 7;

    /**
     * 2^64 - 1, the largest unsigned 64-bit value.
     */
    private static final BigInteger ULONG_MAX = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE);

    private ValueParser() {
    }

    public static long parseLong(String s, int style, Object provider) {
        return parseInRange(s, style, provider, BigInteger.valueOf(Long.MIN_VALUE), BigInteger.valueOf(Long.MAX_VALUE),
                64).longValue();
    }

    public static int parseInt(String s, int style, Object provider) {
        return parseInRange(s, style, provider, BigInteger.valueOf(Integer.MIN_VALUE),
                BigInteger.valueOf(Integer.MAX_VALUE), 32).intValue();
    }

    public static long parseUnsignedLong(String s, int style, Object provider) {
        // longValue keeps the low 64 bits, so values above Long.MAX_VALUE come back negative:
        // 18446744073709551615 gives -1.
        return parseInRange(s, style, provider, BigInteger.ZERO, ULONG_MAX, 64).longValue();
    }

    /**
     * The value of s between min and max. Hex text is read as the two's complement of a value of
     * the given bit width, so with 32 bits "FFFFFFFF" is -1 when min is negative.
     */
    public static BigInteger parseInRange(String s, int style, Object provider, BigInteger min, BigInteger max,
            int bits) {
        if (s == null)
            throw new ArgumentNullException("s");
        // With hex, only the two white-space flags are allowed; any other flag throws
        // ArgumentException before the text is read.
        if ((style & 512) != 0 && (style & ~(512 | 1 | 2)) != 0)
            throw new ArgumentException("With AllowHexSpecifier only AllowLeadingWhite and AllowTrailingWhite are permitted.");
        NumberFormatInfo nfi = NumberFormatter.infoOf(provider);
        int start = 0, end = s.length();
        // White space is trimmed only on the sides whose flag is set, and text that is empty after
        // trimming is a format error.
        while (start < end && (style & 1) != 0 && Character.isWhitespace(s.charAt(start)))
            start++;
        while (end > start && (style & 2) != 0 && Character.isWhitespace(s.charAt(end - 1)))
            end--;
        String t = s.substring(start, end);
        if (t.length() == 0)
            throw badFormat();

        if ((style & 512) != 0) {
            // Hex text must be hex digits only, with no sign or prefix, in either case.
            for (int i = 0; i < t.length(); i++)
                if (Character.digit(t.charAt(i), 16) < 0)
                    throw badFormat();
            BigInteger v = new BigInteger(t, 16);
            // More significant bits than the width means overflow: 100000000 has 33 bits against a
            // width of 32.
            if (v.bitLength() > bits)
                throw tooLarge();
            // For a signed range, a set top bit means negative: FFFFFFFF is 4294967295 - 2^32 =
            // -1. An unsigned range keeps the value as read.
            if (min.signum() < 0 && v.testBit(bits - 1))
                v = v.subtract(BigInteger.ONE.shiftLeft(bits));
            return check(v, min, max);
        }

        boolean negative = false, signSeen = false;
        // Parentheses mean negative and stop any other sign from being read.
        if ((style & 16) != 0 && t.length() >= 2 && t.charAt(0) == '(' && t.charAt(t.length() - 1) == ')') {
            negative = true;
            signSeen = true;
            t = t.substring(1, t.length() - 1);
        }
        // The currency symbol is stripped both before and after the sign, so $-5 and -$5 both
        // reach the digits as 5. Each pass removes one symbol from the front, or else from the
        // back.
        t = stripCurrency(t, style, nfi);
        String minus = nfi.getNegativeSign(), plus = nfi.getPositiveSign();
        // A leading sign is tried first, and a trailing one only if no sign was found, so at most
        // one sign is accepted.
        if ((style & 4) != 0 && !signSeen) {
            if (t.startsWith(minus)) {
                negative = signSeen = true;
                t = t.substring(minus.length());
            } else if (t.startsWith(plus)) {
                signSeen = true;
                t = t.substring(plus.length());
            }
        }
        if ((style & 8) != 0 && !signSeen) {
            if (t.endsWith(minus)) {
                negative = signSeen = true;
                t = t.substring(0, t.length() - minus.length());
            } else if (t.endsWith(plus)) {
                signSeen = true;
                t = t.substring(0, t.length() - plus.length());
            }
        }
        t = stripCurrency(t, style, nfi);

        String decimal = nfi.getNumberDecimalSeparator(), group = nfi.getNumberGroupSeparator();
        StringBuilder digits = new StringBuilder(t.length());
        boolean pointSeen = false;
        int exponent = 0;
        int i = 0;
        while (i < t.length()) {
            char c = t.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
                i++;
            } else if ((style & 32) != 0 && !pointSeen && t.startsWith(decimal, i)) {
                pointSeen = true;
                digits.append('.');
                i += decimal.length();
            } else if ((style & 64) != 0 && !pointSeen && digits.length() > 0 && group.length() > 0
                    && t.startsWith(group, i)) {
                i += group.length();
            } else if ((style & 128) != 0 && digits.length() > 0 && (c == 'e' || c == 'E')) {
                i++;
                boolean expNegative = false;
                if (t.startsWith(minus, i)) {
                    expNegative = true;
                    i += minus.length();
                } else if (t.startsWith(plus, i)) {
                    i += plus.length();
                }
                int expStart = i;
                while (i < t.length() && t.charAt(i) >= '0' && t.charAt(i) <= '9')
                    i++;
                if (i == expStart || i != t.length())
                    throw badFormat();
                String e = t.substring(expStart, i);
                // More than nine exponent digits means overflow, which keeps Integer.parseInt in
                // range.
                if (e.length() > 9)
                    throw tooLarge();
                exponent = expNegative ? -Integer.parseInt(e) : Integer.parseInt(e);
            } else {
                throw badFormat();
            }
        }
        String number = digits.toString();
        // The text must hold at least one digit, so a sign or point alone is a format error.
        if (number.replace(".", "").length() == 0)
            throw badFormat();
        BigDecimal value = new BigDecimal(number.endsWith(".") ? number + "0" : number).scaleByPowerOfTen(exponent);
        // The magnitude is checked against the larger of max and -min before toBigIntegerExact, so
        // e999999999 overflows without building a huge integer. For the int range this bound is
        // 2147483648.
        if (value.abs().compareTo(new BigDecimal(max.max(min.negate()))) > 0)
            throw tooLarge();
        BigInteger whole;
        try {
            // A nonzero fraction throws OverflowException rather than FormatException: 1.5 fails,
            // while 1.0 and 1.5e1 give 1 and 15.
            whole = value.toBigIntegerExact();
        } catch (ArithmeticException e) {
            throw tooLarge();
        }
        // The sign is applied only at this point, so -2147483648 fits the int range even though
        // its magnitude exceeds the maximum.
        return check(negative ? whole.negate() : whole, min, max);
    }

    private static String stripCurrency(String t, int style, NumberFormatInfo nfi) {
        String currency = nfi.getCurrencySymbol();
        // Nothing is stripped without flag 256 or when the symbol is empty.
        if ((style & 256) == 0 || currency == null || currency.length() == 0)
            return t;
        if (t.startsWith(currency))
            return t.substring(currency.length());
        if (t.endsWith(currency))
            return t.substring(0, t.length() - currency.length());
        return t;
    }

    private static BigInteger check(BigInteger v, BigInteger min, BigInteger max) {
        if (v.compareTo(min) < 0 || v.compareTo(max) > 0)
            throw tooLarge();
        return v;
    }

    private static FormatException badFormat() {
        return new FormatException("Input string was not in a correct format.");
    }

    private static OverflowException tooLarge() {
        return new OverflowException("Value was either too large or too small for the target type.");
    }
}
