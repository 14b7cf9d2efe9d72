/*
 * Facts about the host that text output needs: the line separator.
 */
package app.array2;

public final class Environment {
    /** The text that ends a line on this host. */
    public static final String LINE_SEPARATOR = System.lineSeparator();

    private Environment() {
    }

    public static String getLineSeparator() {
        return LINE_SEPARATOR;
    }
}
