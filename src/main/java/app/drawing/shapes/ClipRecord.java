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
    public final void apply(Renderer paramMetafileRenderer, EmfMetafile paramEMFPlusMetaFile, int paramInt)
        throws StorageException
    {
        paramMetafileRenderer.drawPolygon(points);
        super.apply(paramMetafileRenderer, paramEMFPlusMetaFile, paramInt);
    }

    @Override
    public final int getTag()
    {
        return 3;
    }
}
