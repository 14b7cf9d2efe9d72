/*
 * Holds a metafile header record: bounds, frame, signature, version and counts, an optional
 * UTF-16LE description, and the device and millimetre sizes. load checks the size and the
 * signature, reads the 80 fixed data bytes, and keeps any bytes found before and after the
 * description. write can then put those bytes back around the description, and getDataSize adds up
 * the same parts. play sets the canvas window, viewport, page size and scale ratios from the two
 * sizes, so the record must be loaded or filled in before it is played.
 */
package emf.records;

import pdf.fonts.support.FontConstants;
import app.drawing.records.BaseRecord;
import app.errors.MappingException;
import app.colormap.ByteCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.render.state.LayerCanvas;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class HeaderRecord extends BaseRecord
{
    public Rectangle bounds, frame;
    public int       version, bytes, recordCount, paletteEntries;
    public short     handles;
    public String    description;
    public FontConstants deviceSize, millimeters;
    /**
     * These are the bytes between the fixed fields and the description, or all the extra bytes
     * when no description was read; they are kept only to be written back unchanged.
     */
    private byte[] preDescriptionBytes = null;
    /**
     * These are the bytes after the description, up to the end of the record.
     */
    private byte[] trailingBytes = null;

    @Override
    public int write(final byte[] buf, int offset)
    {
        ByteCodec.writeRect(buf, offset, bounds);
        offset += 16;
        ByteCodec.writeRect(buf, offset, frame);
        offset += 16;
        ByteCodec.writeInt(buf, offset, 1179469088); /* " EMF" signature */
        offset += 4;
        ByteCodec.writeInt(buf, offset, version);
        offset += 4;
        ByteCodec.writeInt(buf, offset, bytes);
        offset += 4;
        ByteCodec.writeInt(buf, offset, recordCount);
        offset += 4;
        ByteCodec.writeShort(buf, offset, handles);
        offset += 2;
        ByteCodec.writeShort(buf, offset, (short) 0); /* reserved */
        offset += 2;
        // This local shadows the bytes field, whose value was already written above; here it holds
        // the encoded description.
        byte[] bytes = null;
        try
        {
            if( description != null )
            {
                bytes = description.getBytes("UTF-16LE");
            }
        }
        catch( final UnsupportedEncodingException ex )
        {
            /* UTF-16LE is always supported */
        }
        // The count is in UTF-16 code units, which equals bytes.length/2.
        final int cch = bytes == null ? 0 : description.length();
        ByteCodec.writeInt(buf, offset, cch);
        offset += 4;
        /* the description follows the fixed fields and any bytes kept before it */
        final int off = bytes == null ? 0 : 88+(preDescriptionBytes != null ? preDescriptionBytes.length : 0);
        // 88 is the 8-byte record header plus the 80 fixed bytes, so with no preserved bytes the
        // description starts at record offset 88.
        ByteCodec.writeInt(buf, offset, off);
        offset += 4;
        ByteCodec.writeInt(buf, offset, paletteEntries);
        offset += 4;
        ByteCodec.writeSize(buf, offset, deviceSize);
        offset += 8;
        ByteCodec.writeSize(buf, offset, millimeters);
        offset += 8;

        if( preDescriptionBytes != null )
        {
            System.arraycopy(preDescriptionBytes, 0, buf, offset, preDescriptionBytes.length);
            offset += preDescriptionBytes.length;
        }

        if( description != null )
        {
            System.arraycopy(bytes, 0, buf, offset, bytes.length);
            offset += bytes.length;
        }

        if( trailingBytes != null )
        {
            System.arraycopy(trailingBytes, 0, buf, offset, trailingBytes.length);
            offset += trailingBytes.length;
        }

        return offset;
    }

    @Override
    public void load(final byte[] buf, int offset, final int size) throws MappingException, IOException
    {
        // offset starts at the data; position is the record start eight bytes earlier, and the
        // description offset is counted from there.
        final int position = offset-8;
        final int limit = offset+size;
        // 80 is the length of the fixed fields that are read below.
        if( size < 80 )
        {
            throw new MappingException("This is not EMF file");
        }
        bounds = ByteCodec.readIntRect(buf, offset);
        offset += 16;
        frame = ByteCodec.readIntRect(buf, offset);
        offset += 16;
        final int signature = ByteCodec.readInt(buf, offset);
        offset += 4;

        if( signature == 1179469088 )
        {
            version = ByteCodec.readInt(buf, offset);
            offset += 4;
            bytes = ByteCodec.readInt(buf, offset);
            offset += 4;
            recordCount = ByteCodec.readInt(buf, offset);
            offset += 4;
            handles = ByteCodec.readShort(buf, offset);
            offset += 4; /* handles + reserved */
            final int cch = ByteCodec.readInt(buf, offset);
            offset += 4;
            final int off = ByteCodec.readInt(buf, offset);
            offset += 4;
            int descriptionStart = limit;
            int descriptionEnd = limit;
            // The description is read only if its offset lies past the fixed fields and inside the
            // record, and cch characters fit in what remains. For example, size 100 gives a
            // 108-byte record, so off 88 allows at most 10 characters. Otherwise description stays
            // null and both bounds stay at limit.
            if( cch > 0 && off >= 88 && off <= limit-position && cch <= ((limit-position-off)>>1) )
            {
                final int start = off+position;
                final int end = start+(cch<<1);
                if( end <= limit )
                {
                    description = new String(buf, start, cch<<1, "UTF-16LE");
                    descriptionStart = start;
                    descriptionEnd = end;
                }
            }
            // The palette count and the two sizes follow off in the fixed layout, so they are read
            // here even though the description lies further on.
            paletteEntries = ByteCodec.readInt(buf, offset);
            offset += 4;
            deviceSize = ByteCodec.readSize(buf, offset);
            offset += 8;
            millimeters = ByteCodec.readSize(buf, offset);
            offset += 8;

            // With no description, descriptionStart is limit, so every byte past the fixed fields
            // lands here and trailingBytes stays null.
            if (offset < descriptionStart)
            {
                preDescriptionBytes = new byte[descriptionStart-offset];
                System.arraycopy(buf, offset, preDescriptionBytes, 0, preDescriptionBytes.length);
            }

            if (descriptionEnd < limit)
            {
                trailingBytes = new byte[limit - descriptionEnd];
                System.arraycopy(buf, descriptionEnd, trailingBytes, 0, trailingBytes.length);
            }

        }
        else
        {
            throw new MappingException("This is not EMF file");
        }
    }

    @Override
    protected void play(final LayerCanvas graphics, final Metafile mf, final int flags) throws MappingException
    {
        // The window and the viewport both start as the device area, and the device and
        // millimetre sizes give the scales of the metric mapping modes.
        graphics.setWindowOrigin(new Point(0, 0));
        graphics.setWindowExtent(deviceSize);
        graphics.setViewportOrigin(new Point(0, 0));
        graphics.setViewportExtent(deviceSize);
        // Each ratio divides a device dimension by the matching millimetre dimension: width for
        // setDpi and height for setUnitRatio.
        graphics.setDpi(deviceSize.getWidth()/millimeters.getWidth());
        graphics.setUnitRatio(deviceSize.getHeight()/millimeters.getHeight());
        graphics.setPageSize(deviceSize);
        graphics.setReferenceSize(millimeters);
    }

    @Override
    protected int getDataSize()
    {
        // This matches the bytes that write emits after its starting offset: 80 fixed bytes, the
        // preserved bytes, and two bytes per description character.
        return 80 + (preDescriptionBytes != null ? preDescriptionBytes.length : 0)
               + (description != null ? (description.length()<<1) : 0)
               + (trailingBytes != null ? trailingBytes.length : 0);
    }

    /**
     * returns the type of the record
     * @return EMR_HEADER
     * @see BaseRecord
     */
    @Override
    public int getType()
    {
        return 1;
    }
}
