/*
 * Holds a brush read from a record: a style value, brush type, hatch style, a LogBrush, a palette
 * of ints and an optional bitmap. read walks the fixed fields in order, then the palette, then
 * loads the bitmap from offsets counted from the record start. write lays out the same fields and
 * works out those offsets itself. applyTo packs the fields into a PenBuilder and sets it as the
 * renderer's pen under brushStyle.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.io.IOException;

final class PatternRecord extends DrawingRecord
{
    private int brushType;
    private int hatchStyle;
    private int [] palette;
    private int brushStyle;
    private LogBrush paletteData;
    private BoundingBox bitmapData;

    public PatternRecord()
    {
    }

    @Override
    public final void applyTo(Renderer renderer, EmfMetafile emf, int objectId)
        throws StorageException
    {
        PenBuilder builder = new PenBuilder(brushType, hatchStyle, paletteData,
                palette, bitmapData);
        renderer.putObject(brushStyle, builder);
        super.applyTo(renderer, emf, objectId);
    }

    @Override
    public final int getType()
    {
        return 95;
    }

    @Override
    protected final int getDataSize()
    {
        // The size is 32 bytes of fixed fields, covering seven ints plus the palette count, then 4
        // bytes per palette entry, plus the LogBrush and the bitmap when each is present.
        int patelength = palette != null ? palette.length : 0;
        int size = paletteData != null ? LogBrush.recordSize() : 0;
        size += 32 + (patelength << 2);
        size += bitmapData != null ? bitmapData.getSize() : 0;
        return size;
    }

    @Override
    public final void read(byte [] data, int ptr, int recordSize)
        throws StorageException, IOException
    {
        // bitmap offsets are relative to the record start, 8 bytes before the data
        int recordStart = ptr - 8;

        brushStyle = RecordIO.readInt(data, ptr);
        ptr += 4;
        int offsetBmi = RecordIO.readInt(data, ptr);
        ptr += 4;
        int sizeBmi = RecordIO.readInt(data, ptr);
        ptr += 4;
        int offsetBits = RecordIO.readInt(data, ptr);
        ptr += 4;
        int sizeBits = RecordIO.readInt(data, ptr);
        ptr += 4;
        brushType = RecordIO.readInt(data, ptr);
        ptr += 4;
        // readShort takes only two bytes of this four-byte slot, but ptr moves past all four, and
        // write fills the slot with a full int.
        hatchStyle = RecordIO.readShort(data, ptr);
        ptr += 4;
        paletteData = new LogBrush();
        ptr += paletteData.readFrom(data, ptr);
        int palleteSize = RecordIO.readInt(data, ptr);
        ptr += 4;

        // The count is checked against the bytes left before allocating, so with 40 bytes left at
        // most 10 entries are accepted, and a negative or larger count throws instead.
        if (palleteSize < 0 || palleteSize > (data.length - ptr) / 4)
        {
            throw new StorageException("Error reading brush palette");
        }

        palette = new int[palleteSize];

        for (int i = 0; i < palleteSize; ++i)
        {
            palette[i] = RecordIO.readInt(data, ptr);
            ptr += 4;
        }

        // A zero or negative offset means there is no bitmap, and bitmapData stays null.
        if (offsetBmi > 0)
        {
            bitmapData = new BoundingBox();
            bitmapData.read(data, recordStart + offsetBmi, sizeBmi, recordStart
                    + offsetBits, sizeBits);
        }
    }

    @Override
    public final int write(byte [] data, int ptr)
    {
        RecordIO.writeInt(data, ptr, brushStyle);
        ptr += 4;

        int bitmapOffset = 0;
        int bitmapSize = 0;
        int bitsOffset = 0;
        int bitsSize = 0;

        if (bitmapData != null)
        {
            // The offset counts from the record start: the 8 bytes ahead of the data, the 32 fixed
            // bytes, the LogBrush and the palette. The bits follow right after the bitmap info.
            bitmapOffset = 32
                    + (paletteData != null ? LogBrush.recordSize() : 0)
                    + (palette != null ? palette.length << 2 : 0) + 8;
            bitmapSize = bitmapData.getHeaderSize();
            bitsOffset = bitmapOffset + bitmapSize;
            bitsSize = bitmapData.getBitsSize();
        }

        RecordIO.writeInt(data, ptr, bitmapOffset);
        ptr += 4;

        RecordIO.writeInt(data, ptr, bitmapSize);
        ptr += 4;

        RecordIO.writeInt(data, ptr, bitsOffset);
        ptr += 4;

        RecordIO.writeInt(data, ptr, bitsSize);
        ptr += 4;

        RecordIO.writeInt(data, ptr, brushType);
        ptr += 4;

        RecordIO.writeInt(data, ptr, hatchStyle);
        ptr += 4;

        ptr = paletteData.writeTo(data, ptr);

        if (palette != null)
        {
            RecordIO.writeInt(data, ptr, palette.length);
            ptr += 4;

            for (int i = 0; i < palette.length; ++i)
            {
                RecordIO.writeInt(data, ptr, palette[i]);
                ptr += 4;
            }

            if (bitmapOffset > 0)
            {
                ptr = bitmapData.write(data, ptr);
            }
        }
        else
        {
            RecordIO.writeInt(data, ptr, 0);
            ptr += 4;
        }

        return ptr;
    }

    @Override
    public final void remapIndices(int [] indexes)
    {
        // Only brushStyle is rewritten through DrawingRecord.lookupIndex; the other fields are
        // left as read.
        brushStyle = DrawingRecord.lookupIndex(indexes, brushStyle);
    }
}
