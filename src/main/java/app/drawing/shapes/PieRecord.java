/*
 * Builds a pie-closed arc at the renderer's current scale, clips the renderer to it and draws it
 * before running the base class draw.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.geom.Arc2D;

final class PieRecord extends ArcBase
{
    @Override
    public final void draw(Renderer renderer, DrawOptions flags, int count)
        throws StorageException
    {
        Arc2D.Float arc = createArc(renderer.state.arcDirection, Arc2D.PIE);
        renderer.fillShape(arc);
        renderer.drawShape(arc);
        super.draw(renderer, flags, count);
    }

    @Override
    public final short getTypeCode()
    {
        return 2074;
    }
}
