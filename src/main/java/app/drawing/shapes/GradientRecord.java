/*
 * Record holding a rectangle, an object index in flags and a RectRegion. When applied, it saves
 * renderer state, selects that object, fills the region and calls enterStyle(-1). The body is laid
 * out as 16-byte bounds, a 4-byte region size, 4-byte flags, then the region data.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Rectangle;

final class GradientRecord extends DrawingRecord
{

    public GradientRecord()
    {
    }

    @Override
    public final void applyTo(Renderer emfplusrenderer, EmfMetafile emfplusmetafile, int i)
        throws StorageException
    {
        emfplusrenderer.saveDc();
        emfplusrenderer.selectObject(flags);
        emfplusrenderer.fillRegion(gradient, -1);
        emfplusrenderer.restoreDc(-1);
        super.applyTo(emfplusrenderer, emfplusmetafile, i);
    }

    @Override
    public final int getType()
    {
        return 71;
    }

    @Override
    protected final int getDataSize()
    {
        // 24 bytes are the rectangle (16) plus the size (4) plus the flags (4). A region of 40
        // bytes gives a 64-byte body.
        return gradient.getSize() + 24;
    }

    @Override
    public final void read(byte abyte0[], int offset, int i)
        throws StorageException
    {
        bounds = RecordIO.readRectangle(abyte0, offset);
        // skip the bounds and the stored region size
        offset += 20;
        flags = RecordIO.readInt(abyte0, offset);
        offset += 4;
        gradient = new RectRegion();
        gradient.read(abyte0, offset);
    }
    
    @Override
    public final int write(byte[] buf, int strmPtr)
    {
        RecordIO.writeRectangle(buf, strmPtr, bounds);
        strmPtr += 16;
        // The size is written here, but on read the stored size is skipped and RectRegion parses
        // itself.
        RecordIO.writeInt(buf, strmPtr, gradient.getSize());
        strmPtr += 4;        
        RecordIO.writeInt(buf, strmPtr, flags);
        strmPtr += 4;
        strmPtr = gradient.write(buf, strmPtr);
        return strmPtr;
    }

    @Override
    public final void remapIndices(int[] ai)
    {
        // flags is the object index, so it is renumbered through the table passed in.
        flags = DrawingRecord.lookupIndex(ai, flags);
    }

    private RectRegion gradient;
    private Rectangle bounds;
    private int flags;
}
