/*
 * Base for records whose data is one rectangle stored as four shorts in the order bottom, right,
 * top, left. read and write convert between that layout and a Rectangle, so the data is always 8
 * bytes. clone makes a new instance of the runtime subclass and gives it its own copy of bounds.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;
import java.awt.Rectangle;
import java.io.IOException;

abstract class RectangleDataBase extends MetaRecord
{
    Rectangle bounds;

    @Override
    public void read(byte [] data, int ptr, int recordSize) throws
        StorageException, IOException
    {
        short left = RecordIO.readShort(data, ptr + 6);
        short top = RecordIO.readShort(data, ptr + 4);
        short right = RecordIO.readShort(data, ptr + 2);
        short bottom = RecordIO.readShort(data, ptr);
        // Bytes holding bottom 50, right 40, top 10 and left 5 give Rectangle(5, 10, 35, 40).
        bounds = new Rectangle(left, top, right - left, bottom - top);
    }

    @Override
    protected int getDataSize()
    {
        return 8;
    }

    @Override
    protected Object clone()
    {
        RectangleDataBase lhs;

        try
        {
            // This needs a no-argument constructor on each subclass; any failure is rethrown as
            // AppFailure carrying its message.
            lhs = (RectangleDataBase) this.getClass().newInstance();
        }
        catch (Exception e)
        {
            throw new AppFailure(e.getMessage());
        }

        lhs.bounds = (Rectangle) bounds.clone();
        return lhs;
    }

    @Override
    public int write(byte [] data, int ptr)
    {
        // stored in reverse order: bottom, right, top, left
        Rectangle r = bounds;
        RecordIO.writeShort(data, ptr, (short) (r.y + r.height));
        ptr += 2;
        RecordIO.writeShort(data, ptr, (short) (r.x + r.width));
        ptr += 2;
        RecordIO.writeShort(data, ptr, (short) r.y);
        ptr += 2;
        RecordIO.writeShort(data, ptr, (short) r.x);
        ptr += 2;
        return ptr;
    }
}
