/*
 * Carries a 24-byte world transform that read and write move as one block and that applyTo
 * installs on the renderer. When renderer.ignoreTransforms is set, applyTo does nothing at all, so
 * the base applyTo is skipped too.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.geom.AffineTransform;

final class WorldTransformRecord extends DrawingRecord
{
    AffineTransform transform;

    public WorldTransformRecord()
    {
    }

    public WorldTransformRecord(AffineTransform at)
    {
        transform = at;
    }

    @Override
    public final void applyTo(Renderer renderer, EmfMetafile emf, int objectId)
        throws StorageException
    {
        if (!renderer.ignoreTransforms)
        {
            renderer.setWorldTransform(transform);
            super.applyTo(renderer, emf, objectId);
        }
    }

    @Override
    public final int getType()
    {
        return 35;
    }

    @Override
    protected final int getDataSize()
    {
        return 24;
    }

    @Override
    public final void read(byte [] data, int ptr, int recordSize) throws
        StorageException
    {
        transform = RecordIO.readTransform(data, ptr);
    }

    @Override
    public final int write(byte [] data, int ptr)
    {
        RecordIO.writeTransform(data, ptr, transform);
        // The returned position lies just past the 24 bytes, matching getSize.
        return ptr + 24;
    }
}
