/*
 * Record of type 51 whose body is two 4-byte ints, x followed by y, for 8 bytes in total.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class IntPairRecord extends DrawingRecord
{
    @Override
    public final int getType()
    {
        return 51;
    }

    @Override
    protected final int getDataSize()
    {
        return 8;
    }

    @Override
    public final void read(byte buffer[], int offset, int size)
        throws StorageException
    {
        x = RecordIO.readInt(buffer, offset);
        offset += 4;
        y = RecordIO.readInt(buffer, offset);
    }

    @Override
    public final int write(byte[] buf, int strmPtr)
    {
        RecordIO.writeInt(buf, strmPtr, x);
        strmPtr += 4;
        RecordIO.writeInt(buf, strmPtr, y);
        strmPtr += 4;
        // The returned pointer sits 8 bytes past the start of the body.
        return strmPtr;
    }

    private int x;
    private int y;
}
