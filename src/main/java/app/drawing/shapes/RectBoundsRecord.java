/*
 * Base for records whose body is exactly one 16-byte rectangle, read into bounds and written back
 * from it.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Rectangle;
import java.io.IOException;

abstract class RectBoundsRecord extends DrawingRecord 
{
    Rectangle bounds;

    @Override
    protected final int getDataSize()
    {
        return 16;
    }

    @Override
    public void read(byte[] buf, int strmPtr, int offset) throws StorageException, IOException
    {
        // The rectangle starts at strmPtr; the offset argument plays no part in this read.
        bounds = RecordIO.readRectangle(buf, strmPtr);
    }

    @Override
    public final int write(byte[] buf, int strmPtr)
    {
        RecordIO.writeRectangle(buf, strmPtr, bounds);
        strmPtr += 16;

        // The returned pointer sits 16 bytes past the start, where the caller continues writing.
        return strmPtr;
    }
}
