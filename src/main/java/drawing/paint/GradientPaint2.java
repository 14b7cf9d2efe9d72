/*
 * Describes a two-color gradient by an angle plus a start and an end color. The constructor routes
 * both colors through their setters, so a null color fails at construction as well as on later
 * updates.
 */
package drawing.paint;

import psd.error.ArgumentNullException;

public class GradientPaint2 extends Paint2 {
    public GradientPaint2(final int angle, final ArgbColor startColor, final ArgbColor endColor) {
        super(1);
        this.angle = angle;
        this.setStartColor(startColor);
        this.setEndColor(endColor);
    }

    /**
     * Rejects null with ArgumentNullException, leaving the previous end color in place.
     */
    public void setEndColor(final ArgbColor value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        this.endColor = value;
    }

    public void setStartColor(final ArgbColor startColor) {
        if (startColor == null) {
            throw new ArgumentNullException("value");
        }
        this.startColor = startColor;
    }

    public ArgbColor getStartColor() {
        return this.startColor;
    }

    public int getAngle() {
        return this.angle;
    }

    public ArgbColor getEndColor() {
        return this.endColor;
    }

    private ArgbColor startColor;
    private ArgbColor endColor;
    private int angle;
}
