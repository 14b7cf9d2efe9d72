package app.array2;

import lib.core.common.ported.system.runtime.calendars.CallContext;

// The name most of the library calls the static string helpers by. Every helper of MessageFormat is
// reached through this class too; the few below are the ones only these callers use.
public class StringUtils2 extends MessageFormat {
    public static final String EMPTY = "";
    public static final String empty = "";

    // Ordinal equality; two nulls are equal.
    public static boolean stringEquals(String a, String b) {
        return equalsOrSame(a, b);
    }

    // Ordinal equality ignoring case; two nulls are equal.
    public static boolean equalsIgnoreCase(String a, String b) {
        if (a == null || b == null) return a == b;
        return a.equalsIgnoreCase(b);
    }

    // Whether text ends with value, compared by the culture (the current one when null).
    public static boolean endsWith(String text, String value, boolean ignoreCase, CallContext culture) {
        return (culture == null ? CallContext.getCurrent() : culture).getComparer().endsWith(text, value, ignoreCase ? 1L : 0L);
    }

    public static boolean isNotEmpty(String text) {
        return !isNullOrEmpty(text);
    }

    // The character c count times; a negative count throws.
    public static String repeat(char c, int count) {
        return repeatChar(c, count);
    }

    /** The texts of all values joined, a null value adding nothing. */
    public static String concatStrings(Object... values) {
        return concatObjects(values);
    }

    public static String concat(String... values) {
        return concatStrings(values);
    }

    /** Composite formatting with the current culture. */
    public static String format(String format, Object... args) {
        return format((Invocable) null, format, args);
    }

    public static String toLowerCase(String text) {
        return toLower(text);
    }
}
