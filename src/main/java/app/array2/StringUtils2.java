package app.array2;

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

    public static boolean isNotEmpty(String text) {
        return !isNullOrEmpty(text);
    }

    // The character c count times; a negative count throws.
    public static String repeat(char c, int count) {
        return repeatChar(c, count);
    }

    public static String toLowerCase(String text) {
        return toLower(text);
    }
}
