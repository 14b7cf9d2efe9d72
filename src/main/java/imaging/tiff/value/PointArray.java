/*
 * Holds an ordered list of points plus a closed flag, and moves all the points through a matrix on
 * transform. Subclasses read the points with getPoints and build their own geometry from them.
 */
package imaging.tiff.value;

import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Effect;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import image.png.util.Registered;
import psd.error.ArgumentNullException;

@Registered
public class PointArray extends Effect {
    private final ResizableList<MutablePoint> points;
    private boolean closed;

    public PointArray() {

        points = new ResizableList<>();
    }

    public PointArray(MutablePoint[] points) {

        this(points, false);
    }

    public PointArray(MutablePoint[] points, boolean closed) {

        this();
        // A null array is rejected here, while setPoints treats null as an empty list.
        if (points == null) {
            throw new ArgumentNullException("points");
        }
        this.points.addRange(points);
        this.closed = closed;
    }

    public final boolean isClosed() {

        return closed;
    }

    @Override
    public final void transform(Matrix transform) {
        if (transform == null) {
            throw new ArgumentNullException("transform");
        }
        // Points are transformed as one array and written back by index, so the list keeps its
        // size and order.
        MutablePoint[] array = points.toArray(new MutablePoint[0]);
        transform.transformPoints(array);
        int i = 0;
        while (i < array.length) {

            points.set2(i, array[i]);
            i++;
        }
    }

    @Override
    public boolean isActive() {
        // Needs at least two points.
        return points.size() > 1;
    }

    public final MutablePoint[] getPoints() {
        return points.toArray(new MutablePoint[0]);
    }

    public final void setPoints(MutablePoint[] value) {

        // Clears first, so a null value leaves the list empty instead of keeping the old points.
        points.clear();
        if (value != null) {
            points.addRange(value);
        }
    }

    public final void setClosed(boolean value) {
        closed = value;
    }
}
