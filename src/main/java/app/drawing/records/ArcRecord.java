/*
 * An arc given by a center, a radius, a start angle and a sweep, stored as 20 bytes: an 8-byte
 * center point, a 4-byte radius, then two little-endian floats. Playback builds the circle's
 * bounding square and appends an open arc to the canvas.
 */
package app.drawing.records;



import app.render.state.LayerCanvas;import app.errors.MappingException;
import app.colormap.ByteCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ArcRecord extends BaseRecord
{

    private float startAngle;

    private float extent;

    private Point center;

    private int radius;

    @Override
    public final int write(byte[] data, int offset)
    {
        ByteCodec.writeIntPoint(data, offset, center);
        offset += 8;
        ByteCodec.writeInt(data, offset, radius);
        offset += 4;
        // The angles go through a little-endian ByteBuffer view of the same array, limited to the
        // 8 bytes at offset.
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putFloat(startAngle);
        buffer.putFloat(extent);
        offset += 8;
        return offset;
    }

    @Override
    public final void load(byte[] data, int offset, int length)
        throws MappingException, IOException
    {
        center =  ByteCodec.readIntPoint(data, offset);
        offset += 8;
        radius = ByteCodec.readInt(data, offset);
        offset += 4;
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
        startAngle = buffer.getFloat();
        extent = buffer.getFloat();
    }

    @Override
    protected final void play(LayerCanvas canvas, Metafile wmf, int recordIndex)
        throws MappingException
    {
        // radius << 1 doubles the radius to get the square's side. Example: center (50,50) with
        // radius 10 gives a box at (40,40) of size 20x20. Arc2D.OPEN leaves the arc's ends
        // unjoined.
        Arc2D.Float arc = new Arc2D.Float(center.x - radius, center.y - radius,
                                          radius << 1, radius << 1, startAngle, extent,
                                          Arc2D.OPEN);
        canvas.appendShape(arc);
    }

    @Override
    public final int getDataSize()
    {
        // Matches write: 8 for the center, 4 for the radius and 4 for each float, 20 bytes in all.
        return 8 + 4 + 4 + 4;
    }

    @Override
    public final int getType()
    {
        return 41;
    }
}
