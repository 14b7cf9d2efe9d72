/*
 * Chord record. Like Pie, it builds an arc from ArcRecord's box and end points, but it closes the
 * shape with a straight line between the ends. It fills the shape, and outlines it only when a pen
 * is set.
 */
package app.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import java.awt.geom.Arc2D;

public final class Chord extends ArcRecord {

    public Chord() {
        super();
    }


    @Override
    public final int getType() {
        return 2096;
    }


    @Override
    public final void playOn(GraphicsRenderer renderer, Metafile tracer, int idx)
            throws MappingException {
        Arc2D.Float shape = createArc(renderer.getState().getArcDirection(), Arc2D.CHORD);
        renderer.fillShape(shape);
        if (renderer.hasPen()) {
            renderer.addShape(shape);
        }
        super.playOn(renderer, tracer, idx);
    }
}
