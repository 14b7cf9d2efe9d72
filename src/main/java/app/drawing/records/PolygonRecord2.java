/*
 * Reads and writes a point list: a 16-byte bounding rectangle, a 4-byte count, every point at 4
 * bytes, then one type byte per point. read fills the inherited fields, and writeTo and getSize
 * treat null points as zero points.
 */
package app.drawing.records;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import java.awt.Point;
import java.io.IOException;

public final class PolygonRecord2 extends PolyBezierBase
{
    @Override
    public final void load( byte[] bytes, int i, int size )
        throws MappingException, IOException
    {
        bounds = ByteCodec.readIntRect( bytes, i );

        i += 16;

        int nPoints = ByteCodec.readInt( bytes, i );

        i += 4;

        // each point takes 4 bytes for its coordinates and 1 byte for its type
        if (nPoints < 0 || nPoints > (bytes.length - i) / 5)
            throw new IOException( "Invalid point count: " + nPoints );

        pointTypes = new byte[nPoints];
        points = new Point[nPoints];

        for (int j = 0; j < nPoints; j++, i += 4)
            points[j] = ByteCodec.readPoint( bytes, i );

        for (int j = 0; j < nPoints; j++, i += 1)
            pointTypes[j] = bytes[i];
    }

    @Override
    public final int write( byte[] bytes, int offset )
    {
        ByteCodec.writeRect( bytes, offset, bounds );

        offset += 16;

        int nPoints = points != null ? points.length : 0;

        ByteCodec.writeInt( bytes, offset, nPoints );

        offset += 4;

        for (int i = 0; i < nPoints; i++, offset += 4)
            ByteCodec.writePoint( bytes, offset, points[i] );

        for (int i = 0; i < nPoints; i++, offset += 1)
            bytes[offset] = pointTypes[i];
        
        return offset;
    }

    @Override
    public final int getType()
    {
        return 0x005c;
    }

    @Override
    public final int getDataSize()
    {
        int nPoints = points != null ? points.length : 0;
        // For 3 points this is 16 + 4 + 12 + 3 = 35, which matches where writeTo ends when it
        // starts at offset 0.
        return (4 * 4) + 4 + (4 * nPoints) + (1 * nPoints); 
    }

}
