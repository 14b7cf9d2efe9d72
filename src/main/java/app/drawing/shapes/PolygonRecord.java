/*
 * Record drawing its points as Bezier curves continuing from the current position, then deferring
 * to base apply.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.awt.Rectangle;

final class PolygonRecord extends PointArrayShape
{

    public PolygonRecord()
    {
    }

    public PolygonRecord(Point[] ap, Rectangle rectangle)
    {
        // The array and rectangle are kept as given, so later changes by the caller show up in
        // this record.
        points = ap;
        bounds = rectangle;
    }

    @Override
    public final void applyTo(Renderer emfplusrenderer, EmfMetafile emfplusmetafile, int i)
        throws StorageException
    {
        emfplusrenderer.polyBezierTo(points);
        super.applyTo(emfplusrenderer, emfplusmetafile, i);
    }

    @Override
    public final int getType()
    {
        return 88;
    }
}
