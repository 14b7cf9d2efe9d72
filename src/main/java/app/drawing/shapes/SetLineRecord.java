/*
 * Record that draws its inherited points as a polyline, then defers to base apply.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetLineRecord extends PointArrayShape
{

    public SetLineRecord()
    {
    }

    @Override
    public final void apply(Renderer paramMetafileRenderer, EmfMetafile paramEMFPlusMetaFile, int paramInt)
        throws StorageException
    {
        paramMetafileRenderer.drawPolyline(points);
        super.apply(paramMetafileRenderer, paramEMFPlusMetaFile, paramInt);
    }

    @Override
    public final int getTag()
    {
        return 87;
    }
}
