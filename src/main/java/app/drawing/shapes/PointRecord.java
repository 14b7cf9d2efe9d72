/*
 * Base for records whose whole payload is one point, read and written through RecordIO as eight
 * bytes; write returns the offset just past the point.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.io.IOException;

abstract class PointRecord extends DrawingRecord
{
    Point point;

    @Override
    protected final int getDataSize()
    {
        return 8;
    }

    @Override
    public final void read(byte buffer[], int offset, int lim) throws StorageException, IOException
    {
        point = RecordIO.readPoint(buffer, offset);
    }

    @Override
    public final int write(byte buffer[], int position)
    {
        RecordIO.writePoint(buffer, position, point);
        return position + 8;
    }
}
