/*
 * Holds URL character tables and a test, via StringUtils2.startsWith, for whether a string begins
 * with a hash sign.
 */
package canvas.model;

import app.array2.StringUtils2;

public final class UrlChars
{
    private static final char[] UNSAFE_URL_CHARS = (new char[] {' ', '<', '>', '{', '}', '|', '^', '[', ']', '`', 34});
    private static final char[] PATH_SEPARATORS = new char[] {'/', '\\'};

    public static boolean hasFragment(String s)
    {
        return StringUtils2.startsWith(s, "#");
    }

}
