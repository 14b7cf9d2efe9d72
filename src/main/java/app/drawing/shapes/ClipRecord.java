/*
 * Record that draws its inherited points as a polygon, then defers to base apply.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ClipRecord extends PolygonRecord3
{

    public ClipRecord()
    {
    }

    @Override
    public final void applyTo(Renderer paramMetafileRenderer, EmfMetafile paramEMFPlusMetaFile, int paramInt)
        throws StorageException
    {
        paramMetafileRenderer.drawPolygon(points);
        super.applyTo(paramMetafileRenderer, paramEMFPlusMetaFile, paramInt);
    }

    @Override
    public final int getType()
    {
        return 3;
    }
}
