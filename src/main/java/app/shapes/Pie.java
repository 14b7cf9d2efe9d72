/*
 * Pie-wedge drawing record. It takes the bounding rectangle and the two end points stored by
 * ArcRecord and builds a closed pie shape in the renderer's current arc direction. It fills the
 * shape, outlines it only when a pen is selected, and then passes control to the inherited
 * playback.
 */
package app.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

public final class Pie extends ArcRecord {

    public Pie() {
        super();
    }

    public Pie(Rectangle box, Point start, Point end) {
        super(box, start, end);
    }


    @Override
    public final int getType() {
        return 2074;
    }


    @Override
    public final void playOn(GraphicsRenderer renderer, Metafile tracer, int idx)
            throws MappingException {
        // The arc direction is read from renderer state at playback time, so the same record can
        // sweep either way depending on what earlier records set.
        Arc2D.Float shape = createArc(renderer.getState().getArcDirection(), Arc2D.PIE);
        renderer.fillShape(shape);
        if (renderer.hasPen()) {
            renderer.addShape(shape);
        }
        super.playOn(renderer, tracer, idx);
    }
}
