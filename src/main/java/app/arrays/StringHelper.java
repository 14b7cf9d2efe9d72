/*
 * The string helpers of StringResources under the name most of the library calls them by, with the
 * few ordinal and forwarding forms only these callers use.
 */
package app.arrays;

import app.array2.StringUtils2;

public class StringHelper extends StringResources {

    /**
     * The ordinal prefix test startsWithOrdinal, under the name the subscription API calls it by;
     * a null text or value throws like startsWith.
     */
    public static boolean endsWithOrdinal(String text, String value) {
        if (text == null) throw new NullRefException();
        if (value == null) throw new NullArgumentException("value");
        return text.startsWith(value);
    }

    /** Ordinal prefix test; a null text or value throws like startsWith. */
    public static boolean startsWithOrdinal(String text, String value) {
        if (text == null) throw new NullRefException();
        if (value == null) throw new NullArgumentException("value");
        return text.startsWith(value);
    }

    /** Composite formatting with the invariant culture. */
    public static String formatInvariant(String format, Object... args) {
        return StringUtils2.formatInvariant(format, args);
    }

    public static String trim(String text) {
        return trimWhitespace(text);
    }

    public static String trim(String text, char... chars) {
        return trimChars(text, chars);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return replaceString(text, oldValue, newValue);
    }

    public static int indexOf(String text, char value, int startIndex) {
        return indexOfCharFrom(text, value, startIndex);
    }

    public static boolean areEqual(String a, String b) {
        return equalsNullSafe(a, b);
    }

    public static boolean stringEquals(String a, String b) {
        return equalsNullSafe(a, b);
    }

    public static boolean equalsOrSame(String a, String b) {
        return equalsNullSafe(a, b);
    }

    public static int compareIgnoreCase(String a, String b, boolean ignoreCase) {
        return StringUtils2.compareIgnoreCase(a, b, ignoreCase);
    }

    /** Composite formatting with the current culture. */
    public static String format(String format, Object... args) {
        return formatMessage(format, args);
    }

    public static String concat(String... values) {
        return concatStrings(values);
    }

    public static String charsToString(char[] chars) {
        return new String(chars);
    }

    public static String concatObjects(Object... values) {
        return concatAll(values);
    }

    public static String concatPair(Object a, Object b) {
        return concatAll(a, b);
    }

    public static String repeat(char c, int count) {
        return StringUtils2.repeatChar(c, count);
    }

    /** The pooled instance of the text; null stays null. */
    public static String intern(String text) {
        return text == null ? null : text.intern();
    }

    public static String[] split(String text, String[] separators, int options) {
        return splitStrings(text, separators, options);
    }

    /** Compares text with value under the invariant culture: below, at or above zero. */
    public static int compareInvariant(String text, String value) {
        return StringUtils2.compareWithComparison(text, value, (short) 2);
    }
}
