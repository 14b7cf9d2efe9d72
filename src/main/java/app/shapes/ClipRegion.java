/*
 * Replays an arc-based record. It builds an open arc from the inherited bounds and end points at
 * the renderer's current DPI, fills it, and then hands over to the inherited playback.
 */
package app.shapes;

import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

/**
 * A Clip metafile record.
 */
public final class ClipRegion extends ArcRecord {

    /**
     * Constructs a new Clip.
     */
    public ClipRegion() {
    }

    /**
     * Constructs a new Clip from the given arc bounds and end points.
     */
    public ClipRegion(Rectangle arcBounds, Point start, Point end) {
        super(arcBounds, start, end);
    }

    @Override
    public final void playOn(GraphicsRenderer renderer, Metafile target,
                                int pos) throws MappingException {
        // The fill runs before the inherited playOn, so whatever that call does already sees the
        // shape filled.
        renderer.addShape(createArc(renderer.getState().getArcDirection(), Arc2D.OPEN));
        super.playOn(renderer, target, pos);
    }

    @Override
    public final int getType() {
        return 2071;
    }
}
