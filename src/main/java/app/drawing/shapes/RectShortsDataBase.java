/*
 * Base for records whose data is four shorts, 8 bytes in all, read and written in the order x1,
 * y1, x2, y2 whatever order the fields are declared in, so a read followed by a write reproduces
 * the bytes. clone creates the runtime subclass through its no-argument constructor, turning any
 * failure into AppFailure, and copies all four values.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;
import java.io.IOException;

abstract class RectShortsDataBase extends MetaRecord
{
    short y1;
    short x2;
    short y2;
    short x1;

    @Override
    public final void read(byte [] data, int ptr, int recordSize) throws
        StorageException, IOException
    {
        x1 = RecordIO.readShort(data, ptr);
        ptr += 2;
        y1 = RecordIO.readShort(data, ptr);
        ptr += 2;
        x2 = RecordIO.readShort(data, ptr);
        ptr += 2;
        y2 = RecordIO.readShort(data, ptr);
    }

    @Override
    protected final int getDataSize()
    {
        return 8;
    }

    @Override
    protected Object clone()
    {
        RectShortsDataBase lhs;

        try
        {
            lhs = (RectShortsDataBase) this.getClass().newInstance();
        }
        catch (Exception e)
        {
            throw new AppFailure(e.getMessage());
        }

        lhs.x2 = x2;
        lhs.y2 = y2;
        lhs.x1 = x1;
        lhs.y1 = y1;
        return lhs;
    }

    @Override
    public final int write(byte [] data, int ptr)
    {
        RecordIO.writeShort(data, ptr, x1);
        ptr += 2;
        RecordIO.writeShort(data, ptr, y1);
        ptr += 2;
        RecordIO.writeShort(data, ptr, x2);
        ptr += 2;
        RecordIO.writeShort(data, ptr, y2);
        ptr += 2;
        return ptr;
    }
}
