/*
 * Converts MutablePoint values into new FloatPoint instances by copying x and y, either for a
 * single point or across an array.
 */
package app.render.geometry;

import app.canvas.FloatPoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public final class CoordinateConverter {
    public static FloatPoint convert(MutablePoint point2D) {
        return new FloatPoint(
                point2D.getX(),
                point2D.getY()
        );
    }

    public static FloatPoint[] convertAll(MutablePoint[] point2Ds) {
        // A null input array yields null rather than an empty array; otherwise the result keeps
        // the input's length and order.
        FloatPoint[] points = null;

        if (point2Ds != null) {
            points = new FloatPoint[point2Ds.length];

            for (int i = 0; i < point2Ds.length; i++) {
                points[i] = convert(point2Ds[i]);
            }
        }

        return points;
    }
}
