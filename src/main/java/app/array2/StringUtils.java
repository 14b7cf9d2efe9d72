package app.array2;

// The static string helpers of MessageFormat under the name part of the library calls them by.
public class StringUtils extends MessageFormat {

    /** The empty string, as MessageFormat.Empty. */
    public static final String EMPTY = Empty;

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return isNullOrEmpty(text);
    }
}
