package app.numparse;

import app.array2.CharCaseTables;
import app.array2.Invocable;
import app.array2.StringUtils2;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.FormatException;
import psd.error.OverflowException;
import psd.error.SystemException;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Parses 32-bit integers, either with number-style flags and a format provider
 * or with the current number format only.
 */
public final class IntegerParser {

    public static int parseIntStyled(String s, int style, Invocable provider) {
        int[] pos = new int[] { 0 };
        RuntimeException[] outEx = new RuntimeException[1];
        boolean ok = tryParseIntStyled(s, style, provider, false, pos, outEx);
        int v = pos[0];
        RuntimeException ex = outEx[0];
        if (!ok) {
            throw ex;
        }
        return v;
    }

    public static int parseInt(String s) {
        int[] pos = new int[] { 0 };
        RuntimeException[] outEx = new RuntimeException[1];
        boolean ok = tryParseInt(s, false, pos, outEx);
        int v = pos[0];
        RuntimeException ex = outEx[0];
        if (!ok) {
            throw ex;
        }
        return v;
    }

    private static boolean tryParseIntStyled(String s, int style, Invocable provider, boolean returnEx, int[] pos,
            RuntimeException[] outEx) {
        pos[0] = 0;
        NumberFormatInfo numfmt = null;
        outEx[0] = null;
        if (s == null) {
            if (!returnEx) {
                outEx[0] = new ArgumentNullException("s");
            }
            return false;
        }
        if (s.length() == 0) {
            if (!returnEx) {
                outEx[0] = createFormatException();
            }
            return false;
        }
        if (provider != null) {
            numfmt = NumberFormatInfo.getInstance(provider);
        }
        if (numfmt == null) {
            numfmt = CallContext.getCurrent().getNumberFormat();
        }
        if (!validateNumberStyle(style, returnEx, outEx)) {
            return false;
        }
        boolean parsingCurrencySymbol = (style & 256) != 0;
        boolean allowHexSpecifier = (style & 512) != 0;
        boolean parsingThousandsSep = (style & 64) != 0;
        boolean parsingDecPoint = (style & 32) != 0;
        boolean parsingParens = (style & 16) != 0;
        boolean insideParen = false;
        boolean allowTrailingSign = (style & 8) != 0;
        boolean readSign = (style & 4) != 0;
        boolean allowTrailingWhite = (style & 2) != 0;
        boolean allowLeadingWhite = (style & 1) != 0;
        boolean allowExponent = (style & 128) != 0;

        // set once a currency symbol has been read
        boolean trailingSignZero = false;
        // set once a sign (or an opening parenthesis) has been read
        boolean signZero = false;
        boolean isNegative = false;
        int result = 0;
        int i = 0;
        int[] p = new int[] { i };
        if (allowLeadingWhite && !skipWhite(p, s, true, returnEx, outEx)) {
            return false;
        }
        i = p[0];

        if (parsingParens && s.charAt(i) == '(') {
            insideParen = true;
            i = i + 1;
            p[0] = i;
            if (allowLeadingWhite && !skipWhite(p, s, true, returnEx, outEx)) {
                return false;
            }
            i = p[0];
            if (StringUtils2.equalsOrSame(StringUtils2.substring(s, i, numfmt.getNegativeSign().length()),
                    numfmt.getNegativeSign())) {
                if (!returnEx) {
                    outEx[0] = createFormatException();
                }
                return false;
            }
            if (StringUtils2.equalsOrSame(StringUtils2.substring(s, i, numfmt.getPositiveSign().length()),
                    numfmt.getPositiveSign())) {
                if (!returnEx) {
                    outEx[0] = createFormatException();
                }
                return false;
            }
            signZero = true;
            isNegative = true;
        }

        if (readSign && !signZero) {
            p[0] = i;
            boolean[] tmpEat = new boolean[] { signZero };
            boolean[] tmpNeg = new boolean[] { isNegative };
            consumeSign(p, s, numfmt, tmpEat, tmpNeg);
            i = p[0];
            signZero = tmpEat[0];
            isNegative = tmpNeg[0];
            if (signZero) {
                p[0] = i;
                if (allowLeadingWhite && !skipWhite(p, s, true, returnEx, outEx)) {
                    return false;
                }
                // a negative sign has to be followed directly by the number
                if (isNegative && p[0] > i) {
                    if (!returnEx) {
                        outEx[0] = createFormatException();
                    }
                    return false;
                }
                if (parsingCurrencySymbol) {
                    boolean[] tmpCur = new boolean[] { false };
                    consumeCurrencySymbol(p, s, numfmt, tmpCur);
                    trailingSignZero = tmpCur[0];
                    if (trailingSignZero && allowLeadingWhite && !skipWhite(p, s, true, returnEx, outEx)) {
                        return false;
                    }
                    i = p[0];
                } else {
                    i = p[0];
                    trailingSignZero = false;
                }
            }
        }

        if (parsingCurrencySymbol && !trailingSignZero) {
            p[0] = i;
            boolean[] tmpCur2 = new boolean[] { trailingSignZero };
            consumeCurrencySymbol(p, s, numfmt, tmpCur2);
            i = p[0];
            trailingSignZero = tmpCur2[0];
            if (trailingSignZero) {
                p[0] = i;
                if (allowLeadingWhite && !skipWhite(p, s, true, returnEx, outEx)) {
                    return false;
                }
                i = p[0];
                if (trailingSignZero && !signZero && readSign) {
                    p[0] = i;
                    boolean[] tmpSign = new boolean[] { signZero };
                    boolean[] tmpNeg2 = new boolean[] { isNegative };
                    consumeSign(p, s, numfmt, tmpSign, tmpNeg2);
                    signZero = tmpSign[0];
                    isNegative = tmpNeg2[0];
                    if (signZero && allowLeadingWhite && !skipWhite(p, s, true, returnEx, outEx)) {
                        return false;
                    }
                    i = p[0];
                }
            }
        }

        int numTotalDigits = 0;
        int currDigitPos = 0;

        while (i < s.length()) {
            if (!isDigitOrHex(s.charAt(i), allowHexSpecifier)) {
                p[0] = i;
                boolean tmpThou = parsingThousandsSep
                        && (consumeLiteral(p, s, numfmt.getCurrencyGroupSeparator())
                                || consumeLiteral(p, s, numfmt.getNumberGroupSeparator()));
                i = p[0];
                if (!tmpThou) {
                    p[0] = i;
                    boolean tmpDec = currDigitPos == 0 && parsingDecPoint
                            && (consumeLiteral(p, s, numfmt.getPercentDecimalSeparator())
                                    || consumeLiteral(p, s, numfmt.getNumberDecimalSeparator()));
                    i = p[0];
                    if (tmpDec) {
                        currDigitPos = 1;
                    } else {
                        if (!parsingCurrencySymbol) {
                            break;
                        }
                        p[0] = i;
                        boolean tmpCur3 = parsingCurrencySymbol && consumeLiteral(p, s, numfmt.getCurrencySymbol());
                        i = p[0];
                        if (!tmpCur3) {
                            break;
                        }
                    }
                }
            } else if (allowHexSpecifier) {
                numTotalDigits = numTotalDigits + 1;
                int v = s.charAt(i++);
                if (CharCaseTables.isDigit((char) v)) {
                    v = v - 48;
                } else {
                    if (CharCaseTables.isLower((char) v)) {
                        v = v - 97;
                    } else {
                        v = v - 65;
                    }
                    v = v + 10;
                }
                long sumResult = result & 0xffffffffL;
                if (returnEx) {
                    if ((sumResult & 4026531840L) != 0) {
                        return false;
                    }
                    result = (int) ((sumResult << 4) + (v & 0xffffffffL));
                } else {
                    if ((sumResult & 4026531840L) != 0) {
                        outEx[0] = new OverflowException("Value too large or too small.");
                        return false;
                    }
                    result = (int) ((sumResult << 4) + (v & 0xffffffffL));
                }
            } else {
                numTotalDigits = numTotalDigits + 1;
                if (currDigitPos != 0) {
                    if (s.charAt(i++) != '0') {
                        if (!returnEx) {
                            outEx[0] = new OverflowException("Value too large or too small.");
                        }
                        return false;
                    }
                } else {
                    // digits are accumulated as a negative value so that Integer.MIN_VALUE fits
                    BigInteger converted = BigInteger.valueOf(result).multiply(BigInteger.valueOf(10L));
                    int statArg = (s.charAt(i++) - 48);
                    converted = converted.subtract(BigInteger.valueOf((long) statArg));
                    if (converted.compareTo(BigInteger.valueOf((long) Integer.MAX_VALUE)) > 0
                            || converted.compareTo(BigInteger.valueOf((long) Integer.MIN_VALUE)) < 0) {
                        if (!returnEx) {
                            outEx[0] = new OverflowException("Value too large or too small.");
                        }
                        return false;
                    }
                    result = converted.intValue();
                }
            }
        }

        if (numTotalDigits == 0) {
            if (!returnEx) {
                outEx[0] = createFormatException();
            }
            return false;
        }
        int exp = 0;
        if (allowExponent) {
            p[0] = i;
            int[] tmpExp = new int[] { 0 };
            parseExponent(p, s, tmpExp, returnEx, outEx);
            i = p[0];
            exp = tmpExp[0];
            if (outEx[0] != null) {
                return false;
            }
        }

        if (allowTrailingSign && !signZero) {
            p[0] = i;
            boolean[] tmpTsg = new boolean[] { signZero };
            boolean[] tmpTneg = new boolean[] { isNegative };
            consumeSign(p, s, numfmt, tmpTsg, tmpTneg);
            i = p[0];
            signZero = tmpTsg[0];
            isNegative = tmpTneg[0];
            if (signZero && i < s.length()) {
                p[0] = i;
                if (allowTrailingWhite && !skipWhite(p, s, true, returnEx, outEx)) {
                    return false;
                }
                i = p[0];
            }
        }
        if (parsingCurrencySymbol && !trailingSignZero) {
            p[0] = i;
            if (allowTrailingWhite && i < s.length() && !skipWhite(p, s, false, returnEx, outEx)) {
                return false;
            }
            i = p[0];
            boolean[] tmpCur4 = new boolean[] { trailingSignZero };
            consumeCurrencySymbol(p, s, numfmt, tmpCur4);
            i = p[0];
            if (tmpCur4[0] && i < s.length()) {
                p[0] = i;
                if (allowTrailingWhite && !skipWhite(p, s, true, returnEx, outEx)) {
                    return false;
                }
                i = p[0];
                if (!signZero && allowTrailingSign) {
                    p[0] = i;
                    boolean[] tmpSn2 = new boolean[] { signZero };
                    boolean[] tmpNeg3 = new boolean[] { isNegative };
                    consumeSign(p, s, numfmt, tmpSn2, tmpNeg3);
                    i = p[0];
                    isNegative = tmpNeg3[0];
                }
            }
        }
        p[0] = i;
        if (allowTrailingWhite && i < s.length() && !skipWhite(p, s, false, returnEx, outEx)) {
            return false;
        }
        i = p[0];
        if (insideParen) {
            if (i < s.length() && s.charAt(i++) == ')') {
                p[0] = i;
                if (allowTrailingWhite && i < s.length() && !skipWhite(p, s, false, returnEx, outEx)) {
                    return false;
                }
                i = p[0];
            } else {
                if (!returnEx) {
                    outEx[0] = createFormatException();
                }
                return false;
            }
        }
        if (i < s.length() && s.charAt(i) != '\u0000') {
            if (!returnEx) {
                outEx[0] = createFormatException();
            }
            return false;
        }

        if (!isNegative && !allowHexSpecifier) {
            long val64 = -(long) result;
            if (returnEx) {
                if (val64 < (long) Integer.MIN_VALUE || val64 > (long) Integer.MAX_VALUE) {
                    return false;
                }
                result = (int) val64;
            } else {
                if (val64 > (long) Integer.MAX_VALUE || val64 < (long) Integer.MIN_VALUE) {
                    outEx[0] = new OverflowException("Value too large or too small.");
                    return false;
                }
                result = -result;
            }
        }
        if (exp != 0) {
            BigDecimal epow = BigDecimal.ONE.scaleByPowerOfTen(exp);
            BigDecimal dval = epow.multiply(BigDecimal.valueOf((long) result));
            if (dval.compareTo(BigDecimal.valueOf((long) Integer.MIN_VALUE)) < 0
                    || dval.compareTo(BigDecimal.valueOf((long) Integer.MAX_VALUE)) > 0) {
                if (!returnEx) {
                    outEx[0] = new OverflowException("Value too large or too small.");
                }
                return false;
            }
            result = dval.intValue();
            if (Math.abs(dval.doubleValue() - result) >= epow.abs().doubleValue()) {
                if (!returnEx) {
                    outEx[0] = new OverflowException("Value too large or too small.");
                }
                return false;
            }
        }
        pos[0] = result;
        return true;
    }

    static boolean isDigitOrHex(char ch, boolean allowHex) {
        if (allowHex) {
            if (CharCaseTables.isDigit(ch)) {
                return true;
            }
            if (ch >= 'A' && ch <= 'F') {
                return true;
            }
            if (ch >= 'a' && ch <= 'f') {
                return true;
            }
            return false;
        }
        return CharCaseTables.isDigit(ch);
    }

    static void consumeCurrencySymbol(int[] i, String s, NumberFormatInfo numfmt, boolean[] tsg) {
        String vl = numfmt.getCurrencySymbol();
        int j = vl.length();
        if (i[0] + j <= s.length() && StringUtils2.equalsOrSame(StringUtils2.substring(s, i[0], j), vl)) {
            tsg[0] = true;
            i[0] = i[0] + j;
        }
    }

    static boolean consumeLiteral(int[] i, String s, String vl) {
        if (i[0] + vl.length() <= s.length()) {
            if (StringUtils2.equalsOrSame(StringUtils2.substring(s, i[0], vl.length()), vl)) {
                i[0] = i[0] + vl.length();
                return true;
            }
        }
        return false;
    }

    static boolean parseExponent(int[] i, String s, int[] exp, boolean returnEx, RuntimeException[] outEx) {
        exp[0] = 0;
        int p = i[0];
        p = StringUtils2.indexOfAnyFrom(s, new char[] { 'e', 'E' }, p);
        if (p != i[0]) {
            outEx[0] = null;
            return false;
        }
        int endPos = s.length();
        ++p;
        if (p == endPos) {
            outEx[0] = returnEx ? null : createFormatException();
            return true;
        }
        int s2 = 1;
        if (s.charAt(p) == '-') {
            s2 = -1;
            ++p;
            if (p == endPos) {
                outEx[0] = returnEx ? null : createFormatException();
                return true;
            }
        }
        char firstChar = s.charAt(p);
        long answer = 0;
        if (firstChar == '+' && ++p == endPos) {
            outEx[0] = returnEx ? null : createFormatException();
            return true;
        }
        do {
            char ch = s.charAt(p);
            if (!CharCaseTables.isDigit(ch)) {
                outEx[0] = returnEx ? null : createFormatException();
                return true;
            }
            BigInteger sum = BigInteger.valueOf(answer * 10);
            sum = sum.subtract(BigInteger.valueOf((ch - 48)));
            if (sum.compareTo(BigInteger.valueOf(Integer.MIN_VALUE)) < 0
                    || sum.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0) {
                outEx[0] = returnEx ? null : new OverflowException("Value too large or too small.");
                return true;
            }
            answer = sum.longValue();
            ++p;
        } while (p != endPos);
        outEx[0] = null;
        exp[0] = (int) (-answer * s2);
        i[0] = p;
        return true;
    }

    static void consumeSign(int[] i, String s, NumberFormatInfo numfmt, boolean[] tsg, boolean[] sn) {
        if (i[0] + numfmt.getNegativeSign().length() <= s.length()
                && StringUtils2.indexOfRangeComparison(s, numfmt.getNegativeSign(), i[0],
                        numfmt.getNegativeSign().length(), (short) 4) == i[0]) {
            sn[0] = true;
            tsg[0] = true;
            i[0] = i[0] + numfmt.getNegativeSign().length();
        } else if (i[0] + numfmt.getPositiveSign().length() <= s.length()
                && StringUtils2.indexOfRangeComparison(s, numfmt.getPositiveSign(), i[0],
                        numfmt.getPositiveSign().length(), (short) 4) == i[0]) {
            sn[0] = false;
            i[0] = i[0] + numfmt.getPositiveSign().length();
            tsg[0] = true;
        }
    }

    public static int parseIntStyled(String s, int style) {
        return parseIntStyled(s, style, null);
    }

    public static int parseIntStyled(String s, Invocable provider) {
        return parseIntStyled(s, 7, provider);
    }

    private static boolean tryParseInt(String s, boolean returnEx, int[] pos, RuntimeException[] outEx) {
        pos[0] = 0;
        outEx[0] = null;
        NumberFormatInfo numfmt = CallContext.getCurrent().getNumberFormat();
        if (s == null) {
            if (!returnEx) {
                outEx[0] = new ArgumentNullException("s");
            }
            return false;
        }
        int max = s.length();
        int i = 0;
        while (i < max && CharCaseTables.isWhiteSpace(s.charAt(i))) {
            ++i;
        }
        if (i == max) {
            if (!returnEx) {
                outEx[0] = createFormatException();
            }
            return false;
        }
        boolean foundDigits = false;
        int answer = 0;
        int sign;
        if (StringUtils2.compareCurrent(s, i, numfmt.getPositiveSign(), 0, numfmt.getPositiveSign().length()) == 0) {
            i += numfmt.getPositiveSign().length();
            sign = 1;
        } else if (StringUtils2.compareCurrent(s, i, numfmt.getNegativeSign(), 0,
                numfmt.getNegativeSign().length()) == 0) {
            i += numfmt.getNegativeSign().length();
            sign = -1;
        } else {
            sign = 1;
        }
        for (; i < max; i++) {
            int c = s.charAt(i);
            if (c == 0) {
                i = max;
            } else if (c >= 48 && c <= 57) {
                c -= 48;
                byte b = (byte) c;
                if (answer > 214748364) {
                    if (!returnEx) {
                        outEx[0] = new OverflowException("Value is too large");
                    }
                    return false;
                }
                if (answer == 214748364) {
                    // last possible digit: 7 for positive, 8 for negative values
                    int digit = b & 255;
                    if (digit > 7 && (sign == 1 || digit > 8)) {
                        if (!returnEx) {
                            outEx[0] = new OverflowException("Value is too large");
                        }
                        return false;
                    }
                    int value = sign == -1 ? answer * sign * 10 - digit : answer * 10 + digit;
                    if (skipTrailingWhite(returnEx, s, i + 1, outEx)) {
                        pos[0] = value;
                        return true;
                    }
                    if (!returnEx) {
                        outEx[0] = new OverflowException("Value is too large");
                    }
                    return false;
                }
                answer = answer * 10 + (b & 255);
                foundDigits = true;
            } else if (!skipTrailingWhite(returnEx, s, i, outEx)) {
                return false;
            }
        }
        if (!foundDigits) {
            if (!returnEx) {
                outEx[0] = createFormatException();
            }
            return false;
        }
        if (sign == -1) {
            pos[0] = answer * sign;
        } else {
            pos[0] = answer;
        }
        return true;
    }

    /**
     * Checks that everything from {@code i} on is white space or a NUL character.
     */
    public static boolean skipTrailingWhite(boolean returnEx, String s, int i, RuntimeException[] outEx) {
        int length = s.length();
        for (; i < length; i++) {
            char c = s.charAt(i);
            if (c != '\0' && !CharCaseTables.isWhiteSpace(c)) {
                if (!returnEx) {
                    outEx[0] = createFormatException();
                }
                return false;
            }
        }
        return true;
    }

    static boolean skipWhite(int[] pos, String s, boolean clearOutEx, boolean returnEx, RuntimeException[] outEx) {
        while (pos[0] < s.length() && CharCaseTables.isWhiteSpace(s.charAt(pos[0]))) {
            ++pos[0];
        }
        if (clearOutEx && pos[0] >= s.length()) {
            if (!returnEx) {
                outEx[0] = createFormatException();
            }
            return false;
        }
        return true;
    }

    static SystemException createFormatException() {
        return new FormatException("Input string was not in the correct format");
    }

    static boolean validateNumberStyle(int style, boolean returnEx, RuntimeException[] outEx) {
        if ((style & 512) != 0) {
            int testFlags = style ^ 512;
            if ((testFlags & 1) != 0) {
                testFlags ^= 1;
            }
            if ((testFlags & 2) != 0) {
                testFlags ^= 2;
            }
            if (testFlags != 0) {
                if (!returnEx) {
                    outEx[0] = new ArgumentException(StringUtils2.concatStrings(
                            "With AllowHexSpecifier only ",
                            "AllowLeadingWhite and AllowTrailingWhite ",
                            "are permitted."));
                }
                return false;
            }
        } else if (style > 511) {
            if (!returnEx) {
                outEx[0] = new ArgumentException("Not a valid number style");
            }
            return false;
        }
        return true;
    }
}
