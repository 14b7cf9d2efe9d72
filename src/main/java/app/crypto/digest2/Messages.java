/*
 * identity returns the key unchanged, and format passes the key and arguments to
 * StringHelper.formatMessage.
 */
package app.crypto.digest2;

import app.arrays.StringHelper;

public final class Messages
{
    public static String identity(String key)
    {
        return key;
    }

    public static String format(String key, Object... args)
    {
        return StringHelper.formatMessage(key, args);
    }
}
