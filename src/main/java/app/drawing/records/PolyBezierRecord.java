/*
 * Stores a PolyBezierBase as a 16-byte bounds rectangle and a 4-byte count, then count 8-byte
 * points and count one-byte types. load reads the same order. getDataSize reports the same total
 * and treats a null point array as empty.
 */
package app.drawing.records;

import app.errors.MappingException;
import app.colormap.ByteCodec;
import java.awt.Point;
import java.io.IOException;

public final class PolyBezierRecord extends PolyBezierBase
{

    @Override
    public final int write(byte[] data, int offset)
    {
        ByteCodec.writeRect(data, offset, bounds);
        offset += 16;
        // A null points array is written as count 0, with no points or types after it.
        int count = points != null ? points.length : 0;
        ByteCodec.writeInt(data, offset, count);
        offset += 4;
        for (int i = 0; i < count; i++)
        {
            ByteCodec.writeIntPoint(data, offset, points[i]);
            offset += 8;
        }
        for (int i = 0; i < count; i++)
        {
            data[offset++] = pointTypes[i];
        }
        return offset;
    }

    @Override
    public final void load(byte[] data, int offset, int length)
        throws MappingException, IOException
    {
        bounds = ByteCodec.readIntRect(data, offset);
        offset += 16;
        int count = ByteCodec.readInt(data, offset);
        offset += 4;
        // Each point needs 9 bytes (8 for its coordinates and 1 for its type), so the count is
        // capped at the remaining bytes divided by 9. Example: 100 bytes left allow at most 11
        // points. Negative counts are also rejected, before any array is allocated.
        if (count < 0 || count > (data.length - offset) / (8 + 1))
        {
            throw new IOException("Can't read PolyBezier");
        }
        pointTypes = new byte[count];
        points = new Point[count];
        for (int i = 0; i < count; i++)
        {
            points[i] = ByteCodec.readIntPoint(data, offset);
            offset += 8;
        }
        for (int i = 0; i < count; i++)
        {
            pointTypes[i] = data[offset++];
        }
    }

    @Override
    public final int getDataSize()
    {
        int count = points != null ? points.length : 0;
        // Example: 3 points give 16 + 4 + 27 = 47 bytes.
        return 16 + 4 + (8 + 1) * count;
    }

    @Override
    public final int getType()
    {
        return 56;
    }
}
