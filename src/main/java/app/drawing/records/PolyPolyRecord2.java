/*
 * Stores several polygons in one record: a 16-byte bounds rectangle, the polygon count, the total
 * point count, one 4-byte length per polygon, then every point as 4 bytes. load checks the counts
 * against the buffer before allocating. It reads all the lengths first, then fills the point
 * arrays in a second pass, so the lengths must come before the points. getDataSize works from the
 * stored total point count and the polygons array length.
 */
package app.drawing.records;


import app.errors.MappingException;
import app.colormap.ByteCodec;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class PolyPolyRecord2 extends BaseRecord
{
    /**
     * The total number of points across all polygons. load rejects data where this differs from
     * the sum of the polygon lengths.
     */
    private int pointCount;

    Point[][] polygons;

    private Rectangle bounds;

    @Override
    public int write(byte[] data, int offset)
    {
        ByteCodec.writeRect(data, offset, bounds);
        offset += 16;
        ByteCodec.writeInt(data, offset, polygons.length);
        offset += 4;
        ByteCodec.writeInt(data, offset, pointCount);
        offset += 4;
        for (int i = 0; i < polygons.length; i++)
        {
            ByteCodec.writeInt(data, offset, polygons[i].length);
            offset += 4;
        }
        for (int i = 0; i < polygons.length; i++)
        {
            for (int j = 0; j < polygons[i].length; j++)
            {
                // Points here take 4 bytes each, while the bounds rectangle uses 16.
                ByteCodec.writePoint(data, offset, polygons[i][j]);
                offset += 4;
            }
        }
        return offset;
    }

    @Override
    public void load(byte[] data, int offset, int length)
        throws MappingException, IOException
    {
        bounds = ByteCodec.readIntRect(data, offset);
        offset += 16;
        int polyCount = ByteCodec.readInt(data, offset);
        offset += 4;
        pointCount = ByteCodec.readInt(data, offset);
        offset += 4;
        // Each polygon needs at least its 4-byte length, so the polygon count can't exceed the
        // remaining bytes divided by 4.
        if (polyCount < 0 || polyCount > (data.length - offset) / 4)
        {
            throw new IOException("Can't read PolyPoly");
        }
        polygons = new Point[polyCount][];
        int count = 0;
        for (int i = 0; i < polyCount; i++)
        {
            int pointNr = ByteCodec.readInt(data, offset);
            offset += 4;
            // count holds the points already promised by earlier polygons, so the running total
            // stays within the remaining bytes divided by 4. Example: 40 bytes left with 6 points
            // already promised allow at most 4 more.
            if (pointNr < 0 || pointNr > (data.length - offset) / 4 - count)
            {
                throw new IOException("Can't read PolyPoly");
            }
            polygons[i] = new Point[pointNr];
            count += pointNr;
        }
        // A declared total that differs from the summed lengths fails the load, so pointCount
        // always agrees with the arrays that getDataSize and write use.
        if (count != pointCount)
        {
            throw new IOException("Can't read PolyPoly");
        }
        for (int i = 0; i < polygons.length; i++)
        {
            for (int j = 0; j < polygons[i].length; j++)
            {
                polygons[i][j] = ByteCodec.readPoint(data, offset);
                offset += 4;
            }
        }
    }

    @Override
    public int getDataSize()
    {
        int records = polygons != null ? polygons.length : 0;
        // 16 for the rectangle and 8 for the two counts, plus 4 per polygon length and 4 per
        // point. Example: two polygons of 3 points each give 16 + 8 + 8 + 24 = 56.
        return 16 + 8 + 4 * records + 4 * pointCount;
    }
}
