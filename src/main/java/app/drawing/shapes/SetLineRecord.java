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
    public final void applyTo(Renderer paramMetafileRenderer, EmfMetafile paramEMFPlusMetaFile, int paramInt)
        throws StorageException
    {
        paramMetafileRenderer.drawPolyline(points);
        super.applyTo(paramMetafileRenderer, paramEMFPlusMetaFile, paramInt);
    }

    @Override
    public final int getType()
    {
        return 87;
    }
}
