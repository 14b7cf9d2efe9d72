/*
 * Builds a pie-closed arc at the renderer's current scale, clips the renderer to it and draws it,
 * then runs the base applyTo.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.geom.Arc2D;

final class ArcRecord2 extends EmfPlusArcRecord
{
    @Override
    public final void applyTo(Renderer renderer, EmfMetafile emf, int objectId)
        throws StorageException
    {
        Arc2D.Float arc = createArc(renderer.state.arcDirection, Arc2D.PIE);
        renderer.fillShape(arc);
        renderer.drawShape(arc);
        super.applyTo(renderer, emf, objectId);
    }

    @Override
    public final int getType()
    {
        return 47;
    }
}
