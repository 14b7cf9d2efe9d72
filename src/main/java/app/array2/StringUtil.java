package app.array2;

// The static string helpers of MessageFormat under the name part of the library calls them by.
public class StringUtil extends MessageFormat {

    /** The character c count times. */
    public static String repeat(char c, int count) {
        return repeatChar(c, count);
    }
}
