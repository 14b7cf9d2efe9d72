/*
 * Stores a transform and a mode, 28 bytes in all: the 24-byte transform comes first, then the mode
 * as an int, in the same order for read and write. applyTo hands both to the renderer's
 * modifyWorldTransform, but only when renderer.ignoreTransforms is false; otherwise it skips the
 * base applyTo as well.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.geom.AffineTransform;

final class ModifyWorldTransformRecord extends DrawingRecord
{
    private AffineTransform transform;
    private int modifyMode;

    @Override
    public final void applyTo(Renderer renderer, EmfMetafile emf, int objectId)
        throws StorageException
    {
        if (!renderer.ignoreTransforms)
        {
            renderer.modifyWorldTransform(transform, modifyMode);
            super.applyTo(renderer, emf, objectId);
        }
    }

    @Override
    public final int getType()
    {
        return 36;
    }

    @Override
    protected final int getDataSize()
    {
        return 28;
    }

    @Override
    public final void read(byte [] data, int ptr, int recordSize) throws
        StorageException
    {
        transform = RecordIO.readTransform(data, ptr);
        ptr += 24;
        modifyMode = RecordIO.readInt(data, ptr);
    }

    @Override
    public final int write(byte [] data, int ptr)
    {
        RecordIO.writeTransform(data, ptr, transform);
        ptr += 24;
        RecordIO.writeInt(data, ptr, modifyMode);
        ptr += 4;
        return ptr;
    }
}
