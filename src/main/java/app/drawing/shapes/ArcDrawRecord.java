/*
 * Builds an arc from the renderer's arc direction, fills it and then strokes it so the outline
 * lies over the fill, then runs base handling; type code 46.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.geom.Arc2D;

final class ArcDrawRecord extends EmfPlusArcRecord {
    @Override
    public final void applyTo(Renderer renderer, EmfMetafile parent, int level) throws StorageException {
        Arc2D.Float arc = createArc(renderer.state.arcDirection, 1);
        renderer.fillShape(arc);
        renderer.drawShape(arc);
        super.applyTo(renderer, parent, level);
    }

    @Override
    public final int getType() {
        return 46;
    }
}
