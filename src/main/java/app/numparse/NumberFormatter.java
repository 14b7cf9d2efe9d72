/*
 * Turns numbers into text by a .NET-style format string and the number symbols of a provider.
 * Standard formats are one letter with an optional precision: C currency, D decimal digits, E
 * exponent, F fixed point, G general, N grouped number, P percent, R round-trip and X hex. Anything
 * else is a custom format of up to three ';' sections (positive, negative, zero) built from '0' and
 * '#' digit places, '.', ',' grouping or scaling, '%', '\u2030', E+0 exponents, quoted literals and
 * '\' escapes. The provider may be a NumberFormatInfo or any Invocable that supplies one; null means
 * the current culture. Every value is turned into an exact BigDecimal first; integers keep their
 * width so that X prints negative values in two's complement.
 */
package app.numparse;

import app.array2.Invocable;
import app.array2.UnsignedLong;
import app.array2.DecimalValue;
import app.arrays.DotNetDecimal;
import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;
import psd.error.FormatException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Every method is static and reads symbols only from the NumberFormatInfo that infoOf picks for
 * each call, so calls share no mutable state.
 */
public final class NumberFormatter {
    /** Kinds of value: integers of a bit width, float, double and decimal. */
    private static final int FLOAT = -1;
    /**
     * Real and decimal kinds are negative, so kind < 0 separates them from integers, whose kind is
     * their bit width of 8, 16, 32 or 64. D and X rely on this test.
     */
    private static final int DOUBLE = -2;
    private static final int DECIMAL = -3;

    /**
     * Indexed by the culture's currency positive pattern number. In fill, 'n' becomes the number,
     * '$' the currency symbol and '-' the negative sign, and spaces and parentheses are copied as
     * they are.
     */
    private static final String[] CURRENCY_POSITIVE = { "$n", "n$", "$ n", "n $" };
    /**
     * Indexed by the currency negative pattern number, 0 to 15, so pattern 0 writes a negative
     * amount inside parentheses with no sign.
     */
    private static final String[] CURRENCY_NEGATIVE = { "($n)", "-$n", "$-n", "$n-", "(n$)", "-n$", "n-$", "n$-",
            "-n $", "-$ n", "n $-", "$ n-", "$ -n", "n- $", "($ n)", "(n $)" };
    /**
     * Indexed by the culture's number negative pattern and used by N, which replaces 'n' and then
     * '-' with the grouped body and the negative sign.
     */
    private static final String[] NUMBER_NEGATIVE = { "(n)", "-n", "- n", "n-", "n -" };
    /**
     * Indexed by the percent pattern numbers; in fill, '%' becomes the culture's percent symbol.
     */
    private static final String[] PERCENT_POSITIVE = { "n %", "n%", "%n", "% n" };
    private static final String[] PERCENT_NEGATIVE = { "-n %", "-n%", "-%n", "%-n", "%n-", "n-%", "n%-", "-% n",
            "n %-", "% n-", "% -n", "n- %" };

    private NumberFormatter() {
    }

    public static String formatByte(String format, byte value, Object provider) {
        // A byte is read unsigned, as both the exact value and the raw bits, so (byte) -1 gives
        // 255 under D and ff under X.
        return formatInteger(format, BigInteger.valueOf(value & 0xFF), value & 0xFFL, 8, provider);
    }

    public static String formatShort(String format, short value, Object provider) {
        // Shorts and wider integers keep their sign, and the raw long carries the same value so
        // formatHex can mask it to the width.
        return formatInteger(format, BigInteger.valueOf(value), value, 16, provider);
    }

    public static String formatInt(String format, int value, Object provider) {
        return formatInteger(format, BigInteger.valueOf(value), value, 32, provider);
    }

    public static String formatLong(String format, long value, Object provider) {
        return formatInteger(format, BigInteger.valueOf(value), value, 64, provider);
    }

    public static String formatDouble(String format, double value, Object provider) {
        return formatReal(format, value, DOUBLE, provider);
    }

    public static String formatFloat(String format, float value, Object provider) {
        // The float widens to double exactly, and formatReal narrows it back before taking its
        // digits.
        return formatReal(format, value, FLOAT, provider);
    }

    public static String format(String format, byte value, Object provider) {
        return formatByte(format, value, provider);
    }

    public static String format(String format, short value, Object provider) {
        return formatShort(format, value, provider);
    }

    public static String format(String format, int value, Object provider) {
        return formatInt(format, value, provider);
    }

    public static String format(String format, long value, Object provider) {
        return formatLong(format, value, provider);
    }

    public static String format(String format, float value, Object provider) {
        return formatFloat(format, value, provider);
    }

    public static String format(String format, double value, Object provider) {
        return formatDouble(format, value, provider);
    }

    public static String formatDecimal(String format, Object value, Object provider) {
        return format(format, value, provider);
    }

    /** The same as format, with the value first. */
    public static String formatValue(Object value, String format, Object provider) {
        return format(format, value, provider);
    }

    /** Formats a boxed number of any kind this class knows. */
    public static String format(String format, Object value, Object provider) {
        // Boxed primitives go to their typed methods, so a byte is treated as unsigned and
        // integers keep their bit width.
        if (value instanceof Byte)
            return formatByte(format, (Byte) value, provider);
        if (value instanceof Short)
            return formatShort(format, (Short) value, provider);
        if (value instanceof Integer)
            return formatInt(format, (Integer) value, provider);
        if (value instanceof Long)
            return formatLong(format, (Long) value, provider);
        if (value instanceof Float)
            return formatFloat(format, (Float) value, provider);
        if (value instanceof Double)
            return formatDouble(format, (Double) value, provider);
        if (value instanceof UnsignedLong || value instanceof app.arrays.UnsignedLong) {
            // Unsigned longs are held in a signed long. Long.toUnsignedString gives the true
            // value, so raw -1 formats as 18446744073709551615, while X still sees the raw bits
            // and prints ffffffffffffffff.
            long raw = ((Number) value).longValue();
            return formatInteger(format, new BigInteger(Long.toUnsignedString(raw)), raw, 64, provider);
        }
        if (value instanceof BigInteger)
            return formatInteger(format, (BigInteger) value, ((BigInteger) value).longValue(), 64, provider);
        if (value instanceof DecimalValue)
            return formatNumber(format, ((DecimalValue) value).toBigDecimal(), DECIMAL, 0, provider);
        if (value instanceof DotNetDecimal)
            return formatNumber(format, ((DotNetDecimal) value).toBigDecimal(), DECIMAL, 0, provider);
        if (value instanceof BigDecimal)
            return formatNumber(format, (BigDecimal) value, DECIMAL, 0, provider);
        // Null is rejected only after all the type tests, since instanceof is false for null.
        if (value == null)
            throw new NullPointerException("value");
        throw new FormatException("Cannot format a value of type " + value.getClass().getName());
    }

    /** The number symbols of a provider: a NumberFormatInfo, an Invocable that supplies one, or else the current culture. */
    static NumberFormatInfo infoOf(Object provider) {
        // A NumberFormatInfo is used as given; null and any other non-Invocable object fall
        // through to the current culture.
        if (provider instanceof NumberFormatInfo)
            return (NumberFormatInfo) provider;
        if (provider instanceof Invocable)
            return NumberFormatInfo.getInstance((Invocable) provider);
        return NumberFormatInfo.getCurrentInfo();
    }

    private static String formatInteger(String format, BigInteger value, long raw, int bits, Object provider) {
        // The bit width becomes the kind, which is positive and so marks the value as an integer
        // for D, X, G and R.
        return formatNumber(format, new BigDecimal(value), bits, raw, provider);
    }

    private static String formatReal(String format, double value, int kind, Object provider) {
        NumberFormatInfo nfi = infoOf(provider);
        // NaN and the infinities return the culture's symbols whatever the format, since they have
        // no BigDecimal form.
        if (Double.isNaN(value))
            return nfi.getNanSymbol();
        if (Double.isInfinite(value))
            return value > 0 ? nfi.getPositiveInfinitySymbol() : nfi.getNegativeInfinitySymbol();
        // Float.toString and Double.toString give the shortest digits that read back the same.
        BigDecimal exact = new BigDecimal(kind == FLOAT ? Float.toString((float) value) : Double.toString(value));
        // nfi is passed as the provider, and infoOf hands the same object back.
        return formatNumber(format, exact, kind, 0, nfi);
    }

    private static String formatNumber(String format, BigDecimal value, int kind, long raw, Object provider) {
        NumberFormatInfo nfi = infoOf(provider);
        // A null or empty format means the general format G.
        if (format == null || format.length() == 0)
            format = "G";
        char c = format.charAt(0);
        int precision = -1;
        // A standard format must start with an ASCII letter followed by at most two decimal
        // digits, so N2 has precision 2, while N123 or N2x are read as custom formats. A precision
        // of -1 means none was given.
        boolean standard = Character.isLetter(c) && c < 128;
        if (standard && format.length() > 1) {
            String digits = format.substring(1);
            if (digits.length() <= 2 && digits.chars().allMatch(ch -> ch >= '0' && ch <= '9'))
                precision = Integer.parseInt(digits);
            else
                standard = false;
        }
        if (!standard)
            return formatCustom(format, value, nfi);
        // Case affects only the exponent letter of E and G and the hex digits of X.
        switch (Character.toUpperCase(c)) {
        case 'C':
            // C, F, N and P take their default decimal count from the culture; E defaults to 6.
            return formatCurrency(value, precision < 0 ? nfi.getCurrencyDecimalDigits() : precision, nfi);
        case 'D':
            // D is only for integers, and its precision is a minimum digit count.
            if (kind < 0)
                throw new FormatException("Format specifier was invalid.");
            return formatDigits(value, precision, nfi);
        case 'E':
            return formatExponential(value, precision < 0 ? 6 : precision, c, 3, true, nfi);
        case 'F':
            // F prints the rounded absolute value without grouping, and signed adds a sign only if
            // a nonzero digit survives, so -0.001 under F2 gives 0.00.
            return signed(value, fixed(value, precision < 0 ? nfi.getNumberDecimalDigits() : precision, null, nfi), nfi);
        case 'G':
            return formatGeneral(value, precision, kind, c == 'g' ? 'e' : 'E', nfi);
        case 'N': {
            // The sign is taken from the rounded value, so a negative that rounds to zero uses the
            // plain body.
            BigDecimal r = value.setScale(precision < 0 ? nfi.getNumberDecimalDigits() : precision, RoundingMode.HALF_UP);
            String body = fixed(r.abs(), r.scale(), nfi.getNumberGroupSizes(), nfi);
            if (r.signum() >= 0)
                return body;
            return NUMBER_NEGATIVE[nfi.getNumberNegativePattern()].replace("n", body).replace("-", nfi.getNegativeSign());
        }
        case 'P':
            return formatPercent(value, precision < 0 ? nfi.getPercentDecimalDigits() : precision, nfi);
        case 'R':
            // For float and double, R asks for at least 7 or 15 significant digits, or more when
            // the shortest round-trip digits need them. For 0.1 that is max(1, 15) = 15, and G
            // then prints 0.1.
            if (kind == FLOAT || kind == DOUBLE)
                return formatGeneral(value, Math.max(value.stripTrailingZeros().precision(), kind == FLOAT ? 7 : 15),
                        kind, 'E', nfi);
            // Integers and decimals under R print all their digits, as G does with no precision.
            return formatGeneral(value, -1, kind, 'E', nfi);
        case 'X':
            if (kind < 0)
                throw new FormatException("Format specifier was invalid.");
            // X uses the raw bits rather than the exact value, so it prints negatives in two's
            // complement at the kind's width.
            return formatHex(raw, kind, precision, c == 'x');
        default:
            throw new FormatException("Format specifier was invalid.");
        }
    }

    /** Adds the culture's negative sign when the printed value is not zero. */
    private static String signed(BigDecimal value, String body, NumberFormatInfo nfi) {
        // The test looks at the digits of the body rather than the value, so a negative that
        // rounds to all zeros prints without a sign.
        if (value.signum() < 0 && body.chars().anyMatch(ch -> ch >= '1' && ch <= '9'))
            return nfi.getNegativeSign() + body;
        return body;
    }

    /** The absolute value rounded to the given decimals, grouped when group sizes are given. */
    private static String fixed(BigDecimal value, int decimals, int[] groups, NumberFormatInfo nfi) {
        // Rounding is half up on the absolute value, and the caller adds any sign.
        String plain = value.abs().setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        int dot = plain.indexOf('.');
        String intPart = dot < 0 ? plain : plain.substring(0, dot);
        String fracPart = dot < 0 ? "" : plain.substring(dot + 1);
        // Only the integer part is grouped, always with the number group separator.
        if (groups != null)
            intPart = group(intPart, groups, nfi.getNumberGroupSeparator());
        return fracPart.length() == 0 ? intPart : intPart + nfi.getNumberDecimalSeparator() + fracPart;
    }

    /**
     * Works right to left, taking each size in turn and then reusing the last one. 1234567 with
     * {3} gives 1,234,567, and 12345678 with {3, 2} gives 1,23,45,678.
     */
    private static String group(String digits, int[] sizes, String separator) {
        if (sizes == null || sizes.length == 0)
            return digits;
        StringBuilder sb = new StringBuilder();
        int end = digits.length();
        int i = 0;
        int size = sizes[0];
        // A size of 0 stops grouping for the remaining digits, and the loop also ends once the
        // digits left fit in the current size.
        while (size > 0 && end > size) {
            sb.insert(0, digits.substring(end - size, end)).insert(0, separator);
            end -= size;
            if (i < sizes.length - 1)
                size = sizes[++i];
        }
        return sb.insert(0, digits.substring(0, end)).toString();
    }

    private static String formatDigits(BigDecimal value, int precision, NumberFormatInfo nfi) {
        // Integer values have no fraction, so toBigInteger loses nothing. The sign is kept apart
        // so the padding goes after it: -42 under D5 gives -00042.
        String digits = value.toBigInteger().abs().toString();
        while (digits.length() < precision)
            digits = "0" + digits;
        return value.signum() < 0 ? nfi.getNegativeSign() + digits : digits;
    }

    private static String formatHex(long raw, int bits, int precision, boolean lower) {
        // For 64 bits no mask is built, because 1L << 64 is 1L in Java and the mask would be 0.
        // For 16 bits, short -1 gives raw -1, which is masked to 0xFFFF and printed as ffff.
        long masked = bits == 64 ? raw : raw & ((1L << bits) - 1);
        String hex = Long.toHexString(masked);
        hex = lower ? hex : hex.toUpperCase();
        StringBuilder sb = new StringBuilder();
        // The precision pads with leading zeros to a minimum length and never cuts digits.
        for (int i = hex.length(); i < precision; i++)
            sb.append('0');
        return sb.append(hex).toString();
    }

    private static String formatCurrency(BigDecimal value, int decimals, NumberFormatInfo nfi) {
        // The pattern is chosen from the rounded value, so an amount that rounds to zero uses the
        // positive pattern.
        BigDecimal r = value.setScale(decimals, RoundingMode.HALF_UP);
        String plain = r.abs().toPlainString();
        int dot = plain.indexOf('.');
        // Grouping and separators come from the culture's currency settings, not its number
        // settings.
        String intPart = group(dot < 0 ? plain : plain.substring(0, dot), nfi.getCurrencyGroupSizes(),
                nfi.getCurrencyGroupSeparator());
        String body = dot < 0 ? intPart : intPart + nfi.getCurrencyDecimalSeparator() + plain.substring(dot + 1);
        String pattern = r.signum() < 0 ? CURRENCY_NEGATIVE[nfi.getCurrencyNegativePattern()]
                : CURRENCY_POSITIVE[nfi.getCurrencyPositivePattern()];
        return fill(pattern, body, "$", nfi.getCurrencySymbol(), nfi);
    }

    private static String formatPercent(BigDecimal value, int decimals, NumberFormatInfo nfi) {
        // movePointRight(2) multiplies by 100 exactly before rounding, so 0.1234 under P1 gives
        // 12.3.
        BigDecimal r = value.movePointRight(2).setScale(decimals, RoundingMode.HALF_UP);
        String plain = r.abs().toPlainString();
        int dot = plain.indexOf('.');
        String intPart = group(dot < 0 ? plain : plain.substring(0, dot), nfi.getPercentGroupSizes(),
                nfi.getPercentGroupSeparator());
        String body = dot < 0 ? intPart : intPart + nfi.getPercentDecimalSeparator() + plain.substring(dot + 1);
        String pattern = r.signum() < 0 ? PERCENT_NEGATIVE[nfi.getPercentNegativePattern()]
                : PERCENT_POSITIVE[nfi.getPercentPositivePattern()];
        return fill(pattern, body, "%", nfi.getPercentSymbol(), nfi);
    }

    /**
     * The pattern is copied character by character, so the body and symbol are inserted as they
     * are and are not scanned for 'n' or '-'.
     */
    private static String fill(String pattern, String body, String marker, String symbol, NumberFormatInfo nfi) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            if (ch == 'n')
                sb.append(body);
            else if (ch == marker.charAt(0))
                sb.append(symbol);
            else if (ch == '-')
                sb.append(nfi.getNegativeSign());
            else
                sb.append(ch);
        }
        return sb.toString();
    }

    /** d.ddd followed by the exponent character, its sign and at least minExpDigits digits. */
    private static String formatExponential(BigDecimal value, int decimals, char e, int minExpDigits,
            boolean plusSign, NumberFormatInfo nfi) {
        BigDecimal abs = value.abs();
        int exponent = 0;
        String mantissa;
        if (abs.signum() == 0) {
            // Zero has no leading digit, so it prints as 0 with the requested decimals and
            // exponent 0.
            mantissa = BigDecimal.ZERO.setScale(decimals).toPlainString();
        } else {
            // Rounding to decimals + 1 significant digits happens before the exponent is found, so
            // a carry moves the exponent: 9.996 with 2 decimals becomes 10.0, exponent 1, printed
            // as 1.00E+001.
            BigDecimal r = abs.round(new MathContext(decimals + 1, RoundingMode.HALF_UP));
            // precision - scale - 1 is the power of ten of the leading digit. For example,
            // 12345.678 rounded to 3 digits is unscaled 123 with scale -2, which gives 3 + 2 - 1 =
            // 4.
            exponent = r.precision() - r.scale() - 1;
            mantissa = r.movePointLeft(exponent).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        }
        String body = mantissa.replace(".", nfi.getNumberDecimalSeparator()) + exponentText(exponent, e,
                minExpDigits, plusSign, nfi);
        return value.signum() < 0 ? nfi.getNegativeSign() + body : body;
    }

    private static String exponentText(int exponent, char e, int minDigits, boolean plusSign, NumberFormatInfo nfi) {
        // The absolute exponent is padded with zeros, then the culture's negative sign is added,
        // or its positive sign when plusSign is set: exponent -5 with 2 digits gives E-05.
        StringBuilder digits = new StringBuilder(Integer.toString(Math.abs(exponent)));
        while (digits.length() < minDigits)
            digits.insert(0, '0');
        String sign = exponent < 0 ? nfi.getNegativeSign() : (plusSign ? nfi.getPositiveSign() : "");
        return e + sign + digits;
    }

    private static String formatGeneral(BigDecimal value, int precision, int kind, char e, NumberFormatInfo nfi) {
        if (precision <= 0) {
            // Integers and decimals with no precision print every digit in plain notation;
            // toPlainString keeps 1000 from showing as 1E+3 after the zeros are stripped.
            if (kind > 0 || kind == DECIMAL) {
                String plain = value.stripTrailingZeros().toPlainString();
                // Any zero prints as 0 whatever its scale.
                if (value.signum() == 0)
                    plain = "0";
                // The Java minus is dropped so that signed can add the culture's sign, and only
                // when a nonzero digit remains.
                plain = plain.startsWith("-") ? plain.substring(1) : plain;
                return signed(value, plain.replace(".", nfi.getNumberDecimalSeparator()), nfi);
            }
            // Floats default to 7 significant digits and doubles to 15.
            precision = kind == FLOAT ? 7 : 15;
        }
        if (value.signum() == 0)
            return "0";
        BigDecimal r = value.abs().round(new MathContext(precision, RoundingMode.HALF_UP)).stripTrailingZeros();
        int exponent = r.precision() - r.scale() - 1;
        String body;
        // Plain notation is used when the leading digit's power is above -5 and below the
        // precision. So 0.0001 stays plain, 0.000015 has exponent -5 and prints 1.5E-05, and 1E15
        // with precision 15 prints 1E+15.
        if (exponent > -5 && exponent < precision) {
            body = r.toPlainString().replace(".", nfi.getNumberDecimalSeparator());
        } else {
            String mantissa = r.movePointLeft(exponent).toPlainString();
            // G always writes the exponent sign and at least two exponent digits.
            body = mantissa.replace(".", nfi.getNumberDecimalSeparator()) + exponentText(exponent, e, 2, true, nfi);
        }
        return value.signum() < 0 ? nfi.getNegativeSign() + body : body;
    }

    // ---- custom formats ----

    private static String formatCustom(String format, BigDecimal value, NumberFormatInfo nfi) {
        // At most three sections come back. If the negative section is missing or empty, the first
        // section is used and a sign is added.
        String[] sections = splitSections(format);
        String section = sections[0];
        boolean addSign = true;
        if (value.signum() < 0 && sections.length > 1 && sections[1].length() > 0) {
            // A negative value with its own section gets no added sign, since that section
            // supplies any sign as literal text.
            section = sections[1];
            addSign = false;
        }
        String text = formatSection(section, value.abs(), nfi);
        // A result with no nonzero digit counts as zero, as when -0.001 is rounded by 0.00.
        boolean zero = text.chars().noneMatch(ch -> ch >= '1' && ch <= '9');
        if (value.signum() == 0 || zero) {
            if (sections.length > 2 && sections[2].length() > 0)
                return formatSection(sections[2], BigDecimal.ZERO, nfi);
            // With no zero section, a value that rounded to zero is written again as exact zero by
            // the first section, which drops the sign. A negative section keeps its own text.
            return value.signum() < 0 && sections.length > 1 && sections[1].length() > 0 ? text
                    : formatSection(section, BigDecimal.ZERO, nfi);
        }
        return value.signum() < 0 && addSign ? nfi.getNegativeSign() + text : text;
    }

    /**
     * Splits on ';' outside quotes and not after '\', keeping quotes and escapes in the text for
     * formatSection. After two splits, any further ';' stays in the third section, so #;(#);zero
     * gives three sections.
     */
    private static String[] splitSections(String format) {
        java.util.List<String> list = new java.util.ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        char quote = 0;
        for (int i = 0; i < format.length(); i++) {
            char ch = format.charAt(i);
            if (quote != 0) {
                if (ch == quote)
                    quote = 0;
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
            } else if (ch == '\\' && i + 1 < format.length()) {
                sb.append(ch);
                ch = format.charAt(++i);
            } else if (ch == ';' && list.size() < 2) {
                list.add(sb.toString());
                sb.setLength(0);
                continue;
            }
            sb.append(ch);
        }
        list.add(sb.toString());
        return list.toArray(new String[0]);
    }

    private static String formatSection(String section, BigDecimal value, NumberFormatInfo nfi) {
        // First pass: count the digit places and find the options of this section.
        int intPlaces = 0, firstIntZero = -1, decPlaces = 0, lastDecZero = -1, scaleCommas = 0;
        boolean inDecimals = false, grouping = false, percent = false, permille = false;
        int expIndex = -1, expDigits = 0;
        boolean expPlus = false;
        // pendingCommas counts the commas since the last digit place. Commas between integer
        // places turn on grouping, and each comma right before the point or at the end of the
        // integer part divides by 1000.
        int pendingCommas = 0;
        char quote = 0;
        for (int i = 0; i < section.length(); i++) {
            char ch = section.charAt(i);
            if (quote != 0) {
                if (ch == quote)
                    quote = 0;
                continue;
            }
            switch (ch) {
            case '\'':
            case '"':
                quote = ch;
                break;
            case '\\':
                i++;
                break;
            case '0':
            case '#':
                // Digit places after the exponent are not counted.
                if (expIndex >= 0)
                    break;
                // A comma turns on grouping only with a digit place on each side, so #,##0 groups
                // while ,0 does not.
                if (pendingCommas > 0 && !inDecimals && intPlaces > 0)
                    grouping = true;
                pendingCommas = 0;
                if (inDecimals) {
                    if (ch == '0')
                        lastDecZero = decPlaces;
                    decPlaces++;
                } else {
                    if (ch == '0' && firstIntZero < 0)
                        firstIntZero = intPlaces;
                    intPlaces++;
                }
                break;
            case ',':
                if (!inDecimals && expIndex < 0)
                    pendingCommas++;
                break;
            case '.':
                if (!inDecimals && expIndex < 0) {
                    // Commas right before the point scale the value, so 0,,.0 divides by a
                    // million.
                    scaleCommas += pendingCommas;
                    pendingCommas = 0;
                    inDecimals = true;
                }
                break;
            case '%':
                percent = true;
                break;
            case '\u2030':
                permille = true;
                break;
            case 'E':
            case 'e':
                // E or e is an exponent only when an optional sign and at least one 0 follow;
                // otherwise it stays a literal. Only '+' asks for a sign on positive exponents.
                if (expIndex < 0 && i + 1 < section.length()) {
                    int j = i + 1;
                    boolean plus = false;
                    if (section.charAt(j) == '+' || section.charAt(j) == '-') {
                        plus = section.charAt(j) == '+';
                        j++;
                    }
                    int n = 0;
                    while (j + n < section.length() && section.charAt(j + n) == '0')
                        n++;
                    if (n > 0) {
                        expIndex = i;
                        expDigits = n;
                        expPlus = plus;
                        // Jumps past the sign and zeros so they are not read as digit places.
                        i = j + n - 1;
                    }
                }
                break;
            default:
                break;
            }
        }
        if (!inDecimals)
            scaleCommas += pendingCommas;
        BigDecimal v = value;
        // Percent and per mille multiply exactly before rounding, and both can apply.
        if (percent)
            v = v.movePointRight(2);
        if (permille)
            v = v.movePointRight(3);
        if (scaleCommas > 0)
            v = v.movePointLeft(3 * scaleCommas);
        int exponent = 0;
        if (expIndex >= 0 && v.signum() != 0) {
            // The exponent puts the leading digit in the first integer place. For example, 12345
            // with 00.0E0 has lead 2 and exponent 5 - 0 - 1 - 1 = 3, and prints 12.3E3.
            int lead = Math.max(1, intPlaces);
            exponent = v.precision() - v.scale() - 1 - (lead - 1);
            v = v.movePointLeft(exponent);
            BigDecimal rounded = v.setScale(decPlaces, RoundingMode.HALF_UP);
            // If rounding carries into an extra integer digit, the exponent grows by one: 9.996
            // with 0.00E0 rounds to 10.00, so the exponent becomes 1 and the output is 1.00E1.
            if (rounded.precision() - rounded.scale() > lead) {
                exponent++;
                v = v.movePointLeft(1);
            }
        }
        String plain = v.setScale(decPlaces, RoundingMode.HALF_UP).toPlainString();
        int dot = plain.indexOf('.');
        String intDigits = dot < 0 ? plain : plain.substring(0, dot);
        String fracDigits = dot < 0 ? "" : plain.substring(dot + 1);
        // A zero integer part is emptied so that '#' places print nothing, and only '0' places pad
        // it back: 0.5 gives .50 with #.00 and 0.50 with 0.00.
        if (intDigits.equals("0"))
            intDigits = "";
        // minInt counts the places from the first '0' up to the point, so #0.00 gives 2 - 1 = 1.
        int minInt = firstIntZero < 0 ? 0 : intPlaces - firstIntZero;
        while (intDigits.length() < minInt)
            intDigits = "0" + intDigits;
        int keepFrac = fracDigits.length();
        // Trailing zeros are trimmed down to the last '0' place but not past it, so 1 with 0.0#
        // keeps 1.0.
        while (keepFrac > lastDecZero + 1 && fracDigits.charAt(keepFrac - 1) == '0')
            keepFrac--;
        fracDigits = fracDigits.substring(0, keepFrac);

        // Second pass: write the literals and the digits into their places.
        StringBuilder sb = new StringBuilder();
        int intSeen = 0, decSeen = 0;
        inDecimals = false;
        quote = 0;
        int[] groupSizes = nfi.getNumberGroupSizes();
        // Only the first group size is used, repeated for every group, and it is 3 when the
        // culture gives none.
        int groupSize = groupSizes != null && groupSizes.length > 0 ? groupSizes[0] : 3;
        for (int i = 0; i < section.length(); i++) {
            char ch = section.charAt(i);
            if (quote != 0) {
                if (ch == quote)
                    quote = 0;
                else
                    sb.append(ch);
                continue;
            }
            // The exponent letter, its sign and its zeros are replaced by the computed exponent
            // text.
            if (i == expIndex) {
                int j = i + 1;
                if (section.charAt(j) == '+' || section.charAt(j) == '-')
                    j++;
                j += expDigits;
                sb.append(exponentText(exponent, ch, expDigits, expPlus, nfi));
                i = j - 1;
                continue;
            }
            switch (ch) {
            case '\'':
            case '"':
                quote = ch;
                break;
            case '\\':
                if (i + 1 < section.length())
                    sb.append(section.charAt(++i));
                break;
            case '0':
            case '#':
                if (inDecimals) {
                    if (decSeen < fracDigits.length())
                        sb.append(fracDigits.charAt(decSeen));
                    decSeen++;
                } else {
                    // The first integer place takes all the digits beyond the number of places
                    // plus its own, and each later place takes one. So 12345 with #,##0 has excess
                    // 1: the first place writes 12, and the others write 3, 4 and 5, giving
                    // 12,345.
                    int excess = intDigits.length() - intPlaces;
                    int from, to;
                    if (intSeen == 0) {
                        from = 0;
                        // With fewer digits than places, excess is negative, and the leading
                        // places write nothing until their position reaches a digit.
                        to = Math.max(0, excess + 1);
                    } else {
                        from = excess + intSeen;
                        to = from + 1;
                    }
                    for (int d = Math.max(0, from); d < to && d < intDigits.length(); d++) {
                        sb.append(intDigits.charAt(d));
                        int fromRight = intDigits.length() - 1 - d;
                        // A separator follows a digit when the count of digits to its right is a
                        // positive multiple of the group size.
                        if (grouping && fromRight > 0 && fromRight % groupSize == 0)
                            sb.append(nfi.getNumberGroupSeparator());
                    }
                    intSeen++;
                }
                break;
            case ',':
                // Commas only group or scale, and print nothing themselves.
                break;
            case '.':
                if (!inDecimals) {
                    inDecimals = true;
                    // The separator is written only if a fraction digit follows, so 5 with #.##
                    // prints 5. A second '.' is a literal.
                    if (fracDigits.length() > 0)
                        sb.append(nfi.getNumberDecimalSeparator());
                } else {
                    sb.append(ch);
                }
                break;
            case '%':
                sb.append(nfi.getPercentSymbol());
                break;
            case '\u2030':
                sb.append(nfi.getPerMilleSymbol());
                break;
            default:
                sb.append(ch);
                break;
            }
        }
        return sb.toString();
    }
}
