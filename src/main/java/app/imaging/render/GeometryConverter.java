/*
 * Converts graphics points into canvas and mutable point types by reading each point's X and Y
 * into a new object; no state is kept between calls.
 */
package app.imaging.render;

import app.canvas.FloatPoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

/**
 * Converts graphics points into canvas and mutable point types.
 */
public final class GeometryConverter {

    public static FloatPoint toSize(Point2 value) {
        return new FloatPoint(value.getX(), value.getY());
    }

    /**
     * Builds a point sequence that begins with a copy of the start point,
     * followed by the given points.
     */
    public static MutablePoint[] toSequence(Point2[] points, MutablePoint start) {
        // The array has one slot more than the input so the start point can lead it; an empty
        // input array gives a single-element result holding only the start copy.
        MutablePoint[] result = new MutablePoint[points.length + 1];
        result[0] = start.copy();
        for (int index = 0; index < points.length; index++) {
            result[index + 1] = new MutablePoint(
                    points[index].getX(),
                    points[index].getY());
        }
        return result;
    }
}
