/*
 * The end-of-file record, type 14: an optional palette of 4-byte colours, given by its entry count
 * and its offset from the record start, then the record's own size repeated as the last field.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Color;
import java.io.IOException;

final class EofRecord extends DrawingRecord {
    private Color[] palette;

    @Override
    public final int getType() {
        return 14;
    }

    @Override
    public final void read(byte[] buf, int init, int size) throws StorageException, IOException {
        // A last field of 0 means the size was not filled in, and the palette is not read.
        int s = RecordIO.readInt(buf, init + size - 4);
        if (s == 0)
            return;
        if (s - 8 != size)
            throw new StorageException("Error in EMREOF record");
        int offset = init;
        int count = RecordIO.readInt(buf, offset);
        offset += 4;
        // the palette offset counts from the record start, 8 bytes before init
        int pp = RecordIO.readInt(buf, offset) + init - 8;
        offset += 4;
        if (count > 0) {
            if (pp < offset || pp + (count << 2) > init + size - 4)
                throw new StorageException("Error reading palette");
            palette = new Color[count];
            for (int i = 0; i < count; i++, pp += 4)
                palette[i] = RecordIO.readColor(buf, pp);
        }
    }

    @Override
    protected final int getDataSize() {
        // nPalEntries, offPalEntries and nSizeLast, plus one int per palette entry
        return ((palette == null ? 0 : palette.length) + 3) << 2;
    }

    @Override
    public final int write(byte[] buf, int init) {
        int offset = init;
        int start = init - 8;
        int count = palette == null ? 0 : palette.length;
        RecordIO.writeInt(buf, offset, count);
        offset += 4;
        RecordIO.writeInt(buf, offset, count > 0 ? offset - start + 4 : 0);
        offset += 4;
        for (int i = 0; i < count; i++, offset += 4)
            RecordIO.writeColor(buf, offset, palette[i]);
        RecordIO.writeInt(buf, offset, offset - start + 4);
        return offset + 4;
    }
}
