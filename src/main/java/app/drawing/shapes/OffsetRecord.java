/*
 * Record that shifts the viewport origin by its point relative to the renderer's current position,
 * then runs the base draw.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class OffsetRecord extends PointRecord2
{
    @Override
    public final void draw(Renderer metafileRenderer, DrawOptions drawOptions, int i)
        throws StorageException
    {
        int x = point.x;
        int y = point.y;
        // With position (10,20) and point (5,-3), the new origin is (15,17).
        metafileRenderer.offsetViewportOrg(x, y);
        super.draw(metafileRenderer, drawOptions, i);
    }

    @Override
    public final short getTypeCode()
    {
        return 529;
    }
}
