/*
 * Record that takes its value from ValueRecord2, draws it as a poly-polyline, then defers to the
 * base apply.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetAttributeRecord extends ValueRecord2
{
    public SetAttributeRecord()
    {
    }

    @Override
    public final void applyTo(Renderer paramMetafileRenderer, EmfMetafile paramEMFPlusMetaFile, int paramInt)
        throws StorageException
    {
        paramMetafileRenderer.drawPolyPolyline(value);
        super.applyTo(paramMetafileRenderer, paramEMFPlusMetaFile, paramInt);
    }

    @Override
    public final int getType()
    {
        return 7;
    }
}
