/*
 * Text form of long values for messages.
 */
package app.lib.core.io.internal.common.util;

public final class LongUtils {

    private LongUtils() {
    }

    public static String toString(long value) {
        return Long.toString(value);
    }
}
