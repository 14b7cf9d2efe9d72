/*
 * Polyline record. It reads its points through PointArrayRecord, and at playback hands the whole
 * array to the renderer's drawPolyline before the inherited playback runs.
 */
package app.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import java.awt.Point;

public final class Polyline extends PointArrayRecord {

    public Polyline() {
        super();
    }

    public Polyline(Point[] points) {
        super(points);
    }


    @Override
    public final int getType() {
        return 805;
    }


    @Override
    public final void playOn(GraphicsRenderer gdiRenderer, Metafile tracer, int idx)
            throws MappingException {
        gdiRenderer.polylineTo(points);
        super.playOn(gdiRenderer, tracer, idx);
    }
}
