/*
 * Abstract Element2 subtype that adds an x/y position and a RectangleF style. The style is passed
 * through copy() on every read and write, so no RectangleF reference is stored or returned
 * directly.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public abstract class Shape2 extends Element2 {
    private double x;
    private double y;

    private RectangleF style = new RectangleF();

    public final double getX() {
        return x;
    }

    public final void setX(double x) {
        this.x = x;
    }

    // Returns a copy so the stored style cannot be changed from outside.
    public final RectangleF getStyle() {
        return style.copy();
    }

    public final void setY(double y) {
        this.y = y;
    }

    public final double getY() {
        return y;
    }

    /**
     * A null argument throws NullPointerException at the copy() call, and the previous style stays
     * in place.
     */
    public final void setStyle(RectangleF style) {
        this.style = style.copy();
    }
}
