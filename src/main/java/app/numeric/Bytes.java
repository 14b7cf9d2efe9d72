/*
 * Converts a double to an unsigned byte the way a checked numeric conversion does: the value is
 * rounded to the nearest integer, halves to even, and must lie in 0..255.
 */
package app.numeric;

import psd.error.OverflowException;

public final class Bytes {
    private Bytes() {
    }

    public static byte fromDouble(double value) {
        if (Double.isNaN(value) || value < -0.5 || value >= 255.5)
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        return (byte) (int) Math.rint(value);
    }
}
