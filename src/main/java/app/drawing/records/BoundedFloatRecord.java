/*
 * Base for records that carry a rectangle, a flags word, two scale floats and a nested
 * SerializedRecord, whose encoding depends on the subclass's isWide answer. The fixed header is 28
 * bytes (16 + 4 + 8). write and load handle the header in that order and then pass the rest to
 * SerializedRecord. Playback passes the metafile, the nested record, the flags and the scales to
 * the canvas's drawTextRecord.
 */
package app.drawing.records;



import app.render.state.LayerCanvas;import app.errors.MappingException;
import app.colormap.ByteCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.image.bmp.SerializedRecord;
import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BoundedFloatRecord extends BaseRecord
{

    protected Rectangle bounds;

    protected int flags;

    protected float xScale;

    protected float yScale;

    protected SerializedRecord record;

    @Override
    public int write(byte[] data, int offset)
    {
        ByteCodec.writeRect(data, offset, bounds);
        offset += 16;
        ByteCodec.writeInt(data, offset, flags);
        offset += 4;
        ByteBuffer b = ByteBuffer.wrap(data, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
        b.putFloat(xScale);
        b.putFloat(yScale);
        offset += 8;
        // The nested record writes itself after the header, and its return value becomes this
        // method's returned offset.
        return record.writeTo(data, offset, 36, isWide());
    }

    @Override
    public void load(byte[] data, int offset, int length)
        throws MappingException, IOException
    {
        bounds = ByteCodec.readIntRect(data, offset);
        offset += 16;
        flags = ByteCodec.readInt(data, offset);
        offset += 4;
        ByteBuffer b = ByteBuffer.wrap(data, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
        xScale = b.getFloat();
        yScale = b.getFloat();
        offset += 8;
        // Each load creates a new SerializedRecord, so nothing from a previous load is kept.
        record = new SerializedRecord();
        record.readFrom(data, offset, -8, isWide());
    }

    @Override
    protected void play(LayerCanvas canvas, Metafile wmf, int recordIndex)
        throws MappingException
    {
        canvas.drawTextRecord(wmf, record, flags, xScale, yScale);
    }

    /**
     * Picks the nested record's encoding for readFrom, writeTo and sizeOf.
     */
    protected abstract boolean isWide();

    @Override
    public int getDataSize()
    {
        // The added 28 is the fixed header that comes before the nested record.
        return record.sizeOf(isWide(), 28) + 28;
    }
}
