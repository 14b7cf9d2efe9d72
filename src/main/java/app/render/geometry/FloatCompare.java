/*
 * Tolerance-based float equality where two NaNs count as equal, and a NaN against a number is
 * unequal because the NaN difference fails the less-than test. floatEquals uses a fixed bound of
 * 1e-6.
 */
package app.render.geometry;

public final class FloatCompare {
    public static boolean floatEquals(float a, float b) {
        if (Float.isNaN(a) && Float.isNaN(b))
            return true;
        return Math.abs(a - b) < 1.0E-6f;
    }

    public static boolean floatEqualsWithin(float a, float b, float epsilon) {
        if (Float.isNaN(a) && Float.isNaN(b))
            return true;
        return Math.abs(a - b) < epsilon;
    }
}
