/*
 * Holds a four-cornered shape as origin, the corner along the x axis, the corner along the y axis
 * and the opposite extent. The corners start as rectangle corners and are moved together by
 * transform, so they stay consistent after a rotation or skew. isActive and the distance getters
 * measure the two edges that leave the origin.
 */
package imaging.tiff.value;

import app.geometry.GeometryUtils;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Effect;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import image.png.util.Registered;
import psd.error.ArgumentNullException;

@Registered
public abstract class CubicShape extends Effect {
    private MutablePoint origin;
    private MutablePoint xAxis;
    private MutablePoint yAxis;
    private MutablePoint extent;

    public CubicShape() {
        origin = new MutablePoint();
        xAxis = new MutablePoint();
        yAxis = new MutablePoint();
        extent = new MutablePoint();
    }

    public CubicShape(RectangleF rect) {
        origin = new MutablePoint();
        xAxis = new MutablePoint();
        yAxis = new MutablePoint();
        extent = new MutablePoint();

        // Copies the location into the origin object so the shape does not share it with rect; the
        // other corners become new points at (right, y), (right, bottom) and (x, bottom).
        rect.getLocation().copyTo(origin);
        xAxis = new MutablePoint(rect.getRight(), rect.getY());
        extent = new MutablePoint(rect.getRight(), rect.getBottom());
        yAxis = new MutablePoint(rect.getX(), rect.getBottom());
    }

    public final MutablePoint getOrigin() {
        return origin;
    }

    @Override
    public void transform(Matrix m) {
        if (m == null) {
            throw new ArgumentNullException("transform");
        }
        // All four corners go through the matrix in one call and are copied back into the existing
        // point objects, so points already handed out by the getters hold the new positions.
        MutablePoint[] points = {origin, xAxis, yAxis, extent};
        m.transformPoints(points);
        points[0].copyTo(origin);
        points[1].copyTo(xAxis);
        points[2].copyTo(yAxis);
        points[3].copyTo(extent);
    }

    @Override
    public boolean isActive() {
        // Active only when neither edge from the origin has zero length.
        return GeometryUtils.squaredDistance(origin.copy(), xAxis.copy()) > 0 &&
                GeometryUtils.squaredDistance(origin.copy(), yAxis.copy()) > 0;
    }

    public final MutablePoint getYAxis() {
        return yAxis;
    }

    public final MutablePoint getXAxis() {
        return xAxis;
    }

    public final double getXDistance() {
        // Returns the squared length, e.g. origin (0,0) and xAxis (3,4) give 25, not 5.
        return GeometryUtils.squaredDistance(origin.copy(), xAxis.copy());
    }

    public final double getYDistance() {
        return GeometryUtils.squaredDistance(origin.copy(), yAxis.copy());
    }

    public RectangleF toSpec() {
        // Bounding box of all four corners, so after a rotation it is larger than the shape
        // itself.
        return GeometryUtils.boundsOfPoints(new MutablePoint[]{origin, xAxis, yAxis, extent});
    }

    public final MutablePoint getExtent() {
        return extent;
    }
}
