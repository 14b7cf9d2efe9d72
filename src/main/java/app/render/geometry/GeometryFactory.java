/*
 * Converts geometry types field by field. A Rect2 becomes an IntRect and a RectangleF becomes a
 * FloatRect, each built from its origin (x/y or left/top) followed by its width and height.
 */
package app.render.geometry;

import app.canvas.FloatRect;
import app.canvas.IntRect;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class GeometryFactory {
    public static IntRect createSegment(Rect2 rect2) {
        return new IntRect(
                rect2.getX(),
                rect2.getY(),
                rect2.getWidth(),
                rect2.getHeight()
        );
    }

    public static FloatRect createPoint(RectangleF rect2D) {
        return new FloatRect(
                rect2D.getLeft(),
                rect2D.getTop(),
                rect2D.getWidth(),
                rect2D.getHeight()
        );
    }
}
