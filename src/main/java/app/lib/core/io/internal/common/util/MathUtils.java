/*
 * Arithmetic helpers on long values.
 */
package app.lib.core.io.internal.common.util;

public final class MathUtils {

    private MathUtils() {
    }

    public static long max(long a, long b) {
        return Math.max(a, b);
    }
}
