/*
 * What an EMF recording canvas has drawn so far, kept as finished EMF records in logical units of
 * one device pixel, with the header facts the canvas was made with: the frame in hundredths of a
 * millimetre and the device size in pixels and in millimetres. flush ends the record list with the
 * end-of-file record. toMetafile puts the header in front, reads the whole file back as records
 * and builds the EmfMetafile from them, measured and marked like any metafile built from records.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import pdf.fonts.support.FontConstants;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;

final class CanvasState {
    private final Rectangle frame;
    private final FontConstants deviceSize;
    private final FontConstants millimeterSize;
    /**
     * Each entry is one whole record, type and size included.
     */
    private final ArrayList<byte[]> records = new ArrayList<byte[]>();
    /**
     * The union of the drawn areas in device units; null while nothing is drawn.
     */
    private Rectangle drawnBounds;
    private boolean flushed;

    CanvasState(Rectangle frame, FontConstants deviceSize, FontConstants millimeterSize) {
        this.frame = frame;
        this.deviceSize = deviceSize;
        this.millimeterSize = millimeterSize;
    }

    /**
     * Records a stretch of width by height ARGB pixels, given row by row from the top, onto dest.
     * A negative dest extent mirrors the pixels along that axis, as in GDI.
     */
    void drawPixels(int[] pixels, int width, int height, Rectangle dest) {
        if (flushed)
            throw new IllegalStateException("The canvas has already been flushed.");
        int bitsSize = width * height * 4;
        byte[] record = new byte[80 + 40 + bitsSize];
        Rectangle area = new Rectangle(Math.min(dest.x, dest.x + dest.width), Math.min(dest.y, dest.y + dest.height),
                Math.abs(dest.width), Math.abs(dest.height));
        RecordIO.writeInt(record, 0, 81);
        RecordIO.writeInt(record, 4, record.length);
        // the bounds are inclusive, so the right and bottom edges are one less
        RecordIO.writeRect(record, 8, new Rectangle(area.x, area.y, area.width - 1, area.height - 1));
        RecordIO.writeInt(record, 24, dest.x);
        RecordIO.writeInt(record, 28, dest.y);
        RecordIO.writeInt(record, 32, 0);
        RecordIO.writeInt(record, 36, 0);
        RecordIO.writeInt(record, 40, width);
        RecordIO.writeInt(record, 44, height);
        RecordIO.writeInt(record, 48, 80);
        RecordIO.writeInt(record, 52, 40);
        RecordIO.writeInt(record, 56, 120);
        RecordIO.writeInt(record, 60, bitsSize);
        // colours are RGB values, and the raster operation copies the source
        RecordIO.writeInt(record, 64, 0);
        RecordIO.writeInt(record, 68, 0x00CC0020);
        RecordIO.writeInt(record, 72, dest.width);
        RecordIO.writeInt(record, 76, dest.height);
        // bitmap info header: 32 bits per pixel, uncompressed, rows top-down (negative height)
        RecordIO.writeInt(record, 80, 40);
        RecordIO.writeInt(record, 84, width);
        RecordIO.writeInt(record, 88, -height);
        RecordIO.writeShort(record, 92, 1);
        RecordIO.writeShort(record, 94, 32);
        RecordIO.writeInt(record, 96, 0);
        RecordIO.writeInt(record, 100, bitsSize);
        // an ARGB int written little-endian gives the blue, green, red, alpha byte order
        for (int i = 0, pos = 120; i < width * height; i++, pos += 4)
            RecordIO.writeInt(record, pos, pixels[i]);
        records.add(record);
        drawnBounds = drawnBounds == null ? area : drawnBounds.union(area);
    }

    /**
     * Ends the record list with the end-of-file record; later calls change nothing.
     */
    void flush() {
        if (flushed)
            return;
        byte[] record = new byte[20];
        RecordIO.writeInt(record, 0, 14);
        RecordIO.writeInt(record, 4, record.length);
        RecordIO.writeInt(record, 16, record.length);
        records.add(record);
        flushed = true;
    }

    EmfMetafile toMetafile() throws StorageException {
        int size = 88;
        for (byte[] record : records)
            size += record.length;
        byte[] file = new byte[size];
        RecordIO.writeInt(file, 0, 1);
        RecordIO.writeInt(file, 4, 88);
        Rectangle painted = drawnBounds != null ? drawnBounds : new Rectangle(0, 0, 0, 0);
        RecordIO.writeRect(file, 8, new Rectangle(painted.x, painted.y, painted.width - 1, painted.height - 1));
        RecordIO.writeRect(file, 24, frame);
        RecordIO.writeInt(file, 40, 0x464d4520);
        RecordIO.writeInt(file, 44, 0x10000);
        RecordIO.writeInt(file, 48, size);
        RecordIO.writeInt(file, 52, records.size() + 1);
        // one handle, the zero entry that GDI reserves
        RecordIO.writeShort(file, 56, 1);
        RecordIO.writeDimension(file, 72, deviceSize);
        RecordIO.writeDimension(file, 80, millimeterSize);
        int pos = 88;
        for (byte[] record : records) {
            System.arraycopy(record, 0, file, pos, record.length);
            pos += record.length;
        }

        RecordIO io = new RecordIO();
        io.open(new ByteArrayInputStream(file));
        ArrayList<DrawingRecord> list = new ArrayList<DrawingRecord>();
        for (DrawingRecord record = io.readRecord(); record != null; record = io.readRecord())
            list.add(record);
        return new EmfMetafile(list.toArray(new DrawingRecord[list.size()]));
    }
}
