/*
 * Record that draws its inherited value as a poly-polygon, then defers to base apply.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetTransformRecord extends ValueRecord2
{

    public SetTransformRecord()
    {
    }

    @Override
    public final void applyTo(Renderer paramMetafileRenderer, EmfMetafile paramEMFPlusMetaFile, int paramInt)
        throws StorageException
    {
        paramMetafileRenderer.drawPolyPolygon(value);
        super.applyTo(paramMetafileRenderer, paramEMFPlusMetaFile, paramInt);
    }

    @Override
    public final int getType()
    {
        return 8;
    }
}
