/*
 * Holds an ordered pair of opaque colours as a value: the constructor rejects null or transparent
 * arguments, and equality and hashing compare low with low and high with high.
 */
package image.bitmap.meta;

import drawing.paint.ArgbColor;
import psd.error.ArgumentNullException;

public class ColorPair {
    private final ArgbColor lowColor;
    private final ArgbColor highColor;

    public ColorPair(ArgbColor low, ArgbColor high) {
        // Low is checked first, so when both colours are invalid the exception names lowColor.
        if (low == null || low.isTransparent()) {
            throw new ArgumentNullException("lowColor");
        } else if (high == null || high.isTransparent()) {
            throw new ArgumentNullException("highColor");
        }
        this.lowColor = low;
        this.highColor = high;
    }

    public ArgbColor getLowColor() { return lowColor; }
    public ArgbColor getHighColor() { return highColor; }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ColorPair)) {
            return false;
        }
        ColorPair other = (ColorPair) obj;
        return other.highColor.equals(this.highColor) && other.lowColor.equals(this.lowColor);
    }

    @Override
    public int hashCode() {
        // Multiplying low by 397 before the XOR keeps swapped pairs from usually hashing alike, in
        // line with equals, which also treats the order as significant.
        return (this.lowColor.hashCode() * 397) ^ this.highColor.hashCode();
    }
}
