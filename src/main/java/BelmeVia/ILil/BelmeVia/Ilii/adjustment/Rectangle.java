package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

// The float rectangle under the name the adjustment-layer code uses; see RectangleF.
public class Rectangle extends RectangleF {

    public Rectangle() {
        super();
    }

    public Rectangle(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    /** A new empty rectangle at the origin. */
    public static Rectangle empty() {
        return new Rectangle();
    }
}
