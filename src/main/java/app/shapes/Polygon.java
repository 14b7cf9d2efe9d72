/*
 * Polygon record sharing PointArrayRecord's count-and-points layout. At playback the point array
 * goes to the renderer's fillPolygon, then the inherited playback runs. It differs from Polyline
 * only in its type code and that call.
 */
package app.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import java.awt.Point;

public final class Polygon extends PointArrayRecord {

    public Polygon() {
        super();
    }

    public Polygon(Point[] points) {
        super(points);
    }


    @Override
    public final int getType() {
        return 804;
    }


    @Override
    public final void playOn(GraphicsRenderer gdiRenderer, Metafile tracer, int idx)
            throws MappingException {
        gdiRenderer.fillPolygon(points);
        super.playOn(gdiRenderer, tracer, idx);
    }
}
