/*
 * Moves the renderer's current position to a stored point, set by the constructor or by inherited
 * reading, and then runs the base applyTo.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;

final class PointRecord3 extends PointRecord5
{
    public PointRecord3()
    {
    }

    public PointRecord3(int x, int y)
    {
        position = new Point(x, y);
    }

    @Override
    public final void applyTo(Renderer renderer, EmfMetafile emf, int objectId)
        throws StorageException
    {
        renderer.moveTo(position.x, position.y);
        super.applyTo(renderer, emf, objectId);
    }

    @Override
    public final int getType()
    {
        return 27;
    }
}
