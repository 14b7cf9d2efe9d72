/*
 * Parses text to a double under .NET NumberStyles flags and the number symbols of a provider:
 * 1 leading white, 2 trailing white, 4 leading sign, 8 trailing sign, 16 parentheses, 32 decimal
 * point, 64 thousands separators, 128 exponent, 256 currency symbol. The culture's NaN and
 * infinity symbols are accepted as they stand. Text that the flags do not allow throws
 * FormatException; a magnitude beyond the double range gives an infinity.
 */
package app.numparse;

import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.FormatException;

public final class DateTimeSource {
    /** Float | AllowThousands, the styles of a plain parse. */
    private static final int DEFAULT_STYLE = 0xE7;

    private DateTimeSource() {
    }

    /**
     * The plain parse uses style 0xE7, which is 1|2|4|32|64|128. It allows white space at both
     * ends, a leading sign, a decimal point, thousands separators and an exponent, but not a
     * trailing sign, parentheses or a currency symbol.
     */
    public static double parseDouble(String s, Object provider) {
        return parseDouble(s, DEFAULT_STYLE, provider);
    }

    public static double parseDouble(String s, int style, Object provider) {
        if (s == null)
            throw new ArgumentNullException("s");
        // Style 512 is refused with ArgumentException before the text is examined.
        if ((style & 512) != 0)
            throw new ArgumentException("The number style AllowHexSpecifier is not supported on floating point data types.");
        NumberFormatInfo nfi = NumberFormatter.infoOf(provider);
        String t = s;
        int start = 0, end = t.length();
        // The flag test sits in the loop condition. If a flag is clear, white space stays in the
        // text and is rejected later by the digit loop.
        while (start < end && Character.isWhitespace(t.charAt(start)) && (style & 1) != 0)
            start++;
        while (end > start && Character.isWhitespace(t.charAt(end - 1)) && (style & 2) != 0)
            end--;
        t = t.substring(start, end);
        // The special symbols must match the whole trimmed text exactly. They are tested before
        // any sign handling, so a sign in front of one of them is not accepted here.
        if (t.equals(nfi.getNanSymbol()))
            return Double.NaN;
        if (t.equals(nfi.getPositiveInfinitySymbol()))
            return Double.POSITIVE_INFINITY;
        if (t.equals(nfi.getNegativeInfinitySymbol()))
            return Double.NEGATIVE_INFINITY;

        boolean negative = false;
        boolean signSeen = false;
        // Parentheses set signSeen, so both sign checks below are skipped. With styles 16|4,
        // "(-5)" becomes "-5", and the '-' then fails in the digit loop.
        if ((style & 16) != 0 && t.length() >= 2 && t.startsWith("(") && t.endsWith(")")) {
            negative = true;
            signSeen = true;
            t = t.substring(1, t.length() - 1);
        }
        String currency = nfi.getCurrencySymbol();
        // Currency is stripped once before and once after the sign, so with flags 4|256 both "$-5"
        // and "-$5" reduce to "5".
        if ((style & 256) != 0 && currency != null && currency.length() > 0) {
            if (t.startsWith(currency))
                t = t.substring(currency.length());
            else if (t.endsWith(currency))
                t = t.substring(0, t.length() - currency.length());
        }
        String minus = nfi.getNegativeSign();
        String plus = nfi.getPositiveSign();
        if ((style & 4) != 0 && !signSeen) {
            if (t.startsWith(minus)) {
                negative = true;
                signSeen = true;
                t = t.substring(minus.length());
            } else if (t.startsWith(plus)) {
                signSeen = true;
                t = t.substring(plus.length());
            }
        }
        // A trailing sign is only looked for when no leading sign or parentheses were found. With
        // flags 4|8, "-5-" keeps its trailing '-' and throws.
        if ((style & 8) != 0 && !signSeen) {
            if (t.endsWith(minus)) {
                negative = true;
                t = t.substring(0, t.length() - minus.length());
            } else if (t.endsWith(plus)) {
                t = t.substring(0, t.length() - plus.length());
            }
        }
        if ((style & 256) != 0 && currency != null && currency.length() > 0) {
            if (t.startsWith(currency))
                t = t.substring(currency.length());
            else if (t.endsWith(currency))
                t = t.substring(0, t.length() - currency.length());
        }

        String decimal = nfi.getNumberDecimalSeparator();
        String group = nfi.getNumberGroupSeparator();
        // The text is rebuilt in the form Double.parseDouble reads: digits, '.' for the culture's
        // separator, no group separators, and 'E' for the exponent.
        StringBuilder plain = new StringBuilder(t.length() + 2);
        boolean digits = false, pointSeen = false;
        int i = 0;
        while (i < t.length()) {
            char c = t.charAt(i);
            if (c >= '0' && c <= '9') {
                plain.append(c);
                digits = true;
                i++;
            } else if ((style & 32) != 0 && !pointSeen && t.startsWith(decimal, i)) {
                plain.append('.');
                pointSeen = true;
                i += decimal.length();
            } else if ((style & 64) != 0 && !pointSeen && digits && group.length() > 0 && t.startsWith(group, i)) {
                i += group.length();
            } else if ((style & 128) != 0 && digits && (c == 'e' || c == 'E')) {
                i++;
                StringBuilder exp = new StringBuilder("E");
                if (t.startsWith(minus, i)) {
                    exp.append('-');
                    i += minus.length();
                } else if (t.startsWith(plus, i)) {
                    i += plus.length();
                }
                int expStart = i;
                while (i < t.length() && t.charAt(i) >= '0' && t.charAt(i) <= '9')
                    exp.append(t.charAt(i++));
                if (i == expStart || i != t.length())
                    throw new FormatException("Input string was not in a correct format.");
                plain.append(exp);
            } else {
                throw new FormatException("Input string was not in a correct format.");
            }
        }
        // Text with no digits, such as ".", is rejected here.
        if (!digits)
            throw new FormatException("Input string was not in a correct format.");
        // A magnitude too large for a double parses to infinity. Negating afterwards turns "-0"
        // into -0.0.
        double value = Double.parseDouble(plain.toString());
        return negative ? -value : value;
    }
}
