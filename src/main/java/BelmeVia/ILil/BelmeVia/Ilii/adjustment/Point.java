package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointF;

// The mutable float point under the name the adjustment-layer code uses; see MutablePointF.
public class Point extends MutablePointF {

    public static final Point ZERO = new Point();

    public Point() {
        super();
    }

    public Point(float x, float y) {
        super(x, y);
    }
}
