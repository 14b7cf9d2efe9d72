/*
 * Passes the inherited value, given to the constructor or set elsewhere, to the renderer as its
 * raster operation, then runs the base applyTo.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class IntRecord extends EmfPlusIntRecord
{
    IntRecord()
    {
    }

    IntRecord(int pIntData)
    {
        value = pIntData;
    }

    @Override
    public final void applyTo(Renderer renderer, EmfMetafile emf, int objectId)
        throws StorageException
    {
        renderer.setRop2(value);
        super.applyTo(renderer, emf, objectId);
    }

    @Override
    public final int getType()
    {
        return 20;
    }
}
