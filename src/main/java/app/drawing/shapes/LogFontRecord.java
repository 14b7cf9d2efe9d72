/*
 * Reads and writes a fixed 24-byte record of twelve two-byte values into a new ImageHeader: a
 * leading size, seven values read with readShort, then four read with getColor. write emits the
 * same order, so the field order in read and write must stay paired. write needs a prior read,
 * because it uses the header that read creates.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class LogFontRecord extends DrawingRecord
{
    private ImageHeader header;
    
    @Override
    public final int getType() {
        return 23;
    }
    
    @Override
    protected final int getDataSize() {
        // A two-byte size plus eleven two-byte values.
        return 24;
    }
    
    @Override
    public final void read(final byte[] array, int n, final int n2) throws StorageException {
        final ImageHeader header = new ImageHeader();
        this.header = header;
        // leading size field is read but not stored
        RecordIO.readShort(array, n);
        n += 2;
        header.height = RecordIO.readShort(array, n);
        n += 2;
        header.compression = RecordIO.readShort(array, n);
        n += 2;
        header.width = RecordIO.readShort(array, n);
        n += 2;
        header.xPelsPerMeter = RecordIO.readShort(array, n);
        n += 2;
        header.imageSize = RecordIO.readShort(array, n);
        n += 2;
        header.colorsImportant = RecordIO.readShort(array, n);
        n += 2;
        header.yPelsPerMeter = RecordIO.readShort(array, n);
        n += 2;
        // The last four values use getColor instead of readShort, and write stores them without
        // the short casts used for the first seven.
        header.planes = RecordIO.getColor(array, n);
        n += 2;
        header.colorsUsed = RecordIO.getColor(array, n);
        n += 2;
        header.bitsPerPixel = RecordIO.getColor(array, n);
        header.bitCount = RecordIO.getColor(array, n + 2);
    }
    
    @Override
    public final int write(final byte[] array, int n) {
        final ImageHeader header = this.header;
        // The size field is always written as 24, matching getRecordSize, whatever value was read.
        RecordIO.writeShort(array, n, (short)24);
        n += 2;
        RecordIO.writeShort(array, n, (short)header.height);
        n += 2;
        RecordIO.writeShort(array, n, (short)header.compression);
        n += 2;
        RecordIO.writeShort(array, n, (short)header.width);
        n += 2;
        RecordIO.writeShort(array, n, (short)header.xPelsPerMeter);
        n += 2;
        RecordIO.writeShort(array, n, (short)header.imageSize);
        n += 2;
        RecordIO.writeShort(array, n, (short)header.colorsImportant);
        n += 2;
        RecordIO.writeShort(array, n, (short)header.yPelsPerMeter);
        n += 2;
        RecordIO.writeShort(array, n, header.planes);
        n += 2;
        RecordIO.writeShort(array, n, header.colorsUsed);
        n += 2;
        RecordIO.writeShort(array, n, header.bitsPerPixel);
        n += 2;
        RecordIO.writeShort(array, n, header.bitCount);
        // Returns the offset just past the 24 bytes written.
        return n + 2;
    }
}
