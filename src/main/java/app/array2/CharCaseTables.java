/*
 * Character classification and case mapping with the rules of the ported runtime. White space is
 * the Unicode space separators (Zs, Zl, Zp) plus tab, line feed, vertical tab, form feed,
 * carriage return, U+0085 and U+00A0. Case mappings are culture-invariant.
 */
package app.array2;

import lib.core.common.ported.system.runtime.calendars.CallContext;

public class CharCaseTables {

    protected CharCaseTables() {}

    public static boolean isWhitespace(char c) {
        if (c == ' ' || (c >= '\t' && c <= '\r') || c == '\u0085' || c == '\u00a0') return true;
        int type = Character.getType(c);
        return type == Character.SPACE_SEPARATOR || type == Character.LINE_SEPARATOR || type == Character.PARAGRAPH_SEPARATOR;
    }

    public static boolean isWhiteSpace(char c) { return isWhitespace(c); }

    /** White space ends a word, so a line may break after it. */
    public static boolean isBreakChar(char c) { return isWhitespace(c); }

    /** True for white space, which the text decoders skip. */
    public static boolean applyStyleName(char c) { return isWhitespace(c); }

    public static boolean isSpaceAt(String text, int index) { return isWhitespace(text.charAt(index)); }

    /** Space, line and paragraph separators. */
    public static boolean isSeparator(char c) {
        int type = Character.getType(c);
        return type == Character.SPACE_SEPARATOR || type == Character.LINE_SEPARATOR || type == Character.PARAGRAPH_SEPARATOR;
    }

    /** A lone surrogate half, which is no character by itself. */
    public static boolean isIllegal(char c) { return Character.isSurrogate(c); }

    public static boolean isDigit(char c) { return Character.isDigit(c); }
    public static boolean isLetter(char c) { return Character.isLetter(c); }
    public static boolean isLetterOrDigit(char c) { return Character.isLetterOrDigit(c); }
    public static boolean isLower(char c) { return Character.isLowerCase(c); }
    public static boolean isEqualChar(char a, char b) { return a == b; }

    public static char toLower(char c) { return Character.toLowerCase(c); }
    public static char toLower(char c, CallContext culture) { return Character.toLowerCase(c); }
    public static char toLowerChar(char c) { return Character.toLowerCase(c); }
    public static char toUpper(char c) { return Character.toUpperCase(c); }
    public static char foldCase(char c) { return Character.toLowerCase(c); }
    public static char toNormalizedChar(char c) { return Character.toLowerCase(c); }

    public static String charToString(char c) { return String.valueOf(c); }
    public static String charToText(char c) { return String.valueOf(c); }
    public static String toStr(char c) { return String.valueOf(c); }
    public static String charAt(char c) { return String.valueOf(c); }
    public static String charToLocalString(char c, Object culture) { return String.valueOf(c); }
}
