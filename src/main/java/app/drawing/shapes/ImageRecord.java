/*
 * Holds an image record made of 72 bytes of fixed fields, followed by two sections that a
 * BoundingBox sub-record parses. read takes the source rectangle, destination point, bounds and
 * section offsets and lengths. It checks that each section lies inside the byte array before the
 * sub-record reads them. write emits the same layout and places the first section directly after
 * the fixed fields. applyTo draws the bitmap using the attributes, the sub-record's flags,
 * destBounds and bounds.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import pdf.fonts.support.FontConstants;

final class ImageRecord extends DrawingRecord {
    /**
     * bounds comes from the top-left point and size fields; destBounds combines the dest point
     * with the trailing size field.
     */
    private Rectangle srcBounds, bounds, destBounds;
    private int mode, attributes;
    private BoundingBox subRecord;

    public final void applyTo(Renderer r, EmfMetafile pos, int level) throws StorageException {
        // Draws before calling super.applyTo, so the base behaviour runs after the bitmap is
        // drawn.
        r.drawBitmap(attributes, subRecord.image, destBounds, bounds);
        super.applyTo(r, pos, level);
    }

    public final int getType() {
        return 81;
    }

    protected final int getDataSize() {
        int i = subRecord != null ? subRecord.getSize() : 0;
        // 72 is the fixed-field size that read consumes and write emits: 16+8+8+8+16+4+4+8.
        return 72 + i;
    }

    final public void read(byte[] bytes, int pos, int len) throws StorageException, IOException {
        // section offsets are relative to the record start, 8 bytes before the data
        final int zone = pos - 8;
        srcBounds = RecordIO.readRect(bytes, pos);
        pos += 16;
        // 8 bytes
        Point dest = RecordIO.readPoint(bytes, pos);
        pos += 8;
        // 8 bytes
        Point topLeft = RecordIO.readPoint(bytes, pos);
        pos += 8;
        FontConstants size = RecordIO.readDimension(bytes, pos);
        pos += 8;
        bounds = new Rectangle(topLeft, size);
        // 16 bytes
        final int section1a = RecordIO.readInt(bytes, pos);
        pos += 4;
        final int section1l = RecordIO.readInt(bytes, pos);
        pos += 4;
        final int section2a = RecordIO.readInt(bytes, pos);
        pos += 4;
        final int section2l = RecordIO.readInt(bytes, pos);
        pos += 4;
        // 4 bytes
        mode = RecordIO.readInt(bytes, pos);
        pos += 4;
        // 4 bytes
        attributes = RecordIO.readInt(bytes, pos);
        pos += 4;
        // 8 bytes
        final FontConstants srcSize = RecordIO.readDimension(bytes, pos);
        destBounds = new Rectangle(dest, srcSize);

        // Both sections are checked before the sub-record is created, so bad offsets throw an
        // IOException instead of causing an out-of-range read.
        checkSection(bytes, zone, section1a, section1l);
        checkSection(bytes, zone, section2a, section2l);

        subRecord = new BoundingBox();
        subRecord.read(bytes, zone + section1a, section1l, zone + section2a, section2l);
    }

    private static void checkSection(byte[] bytes, int zone, int offset, int length) throws IOException {
        // Adding in long keeps zone + offset from overflowing int, so a huge offset is rejected
        // rather than wrapping to a small index.
        long start = (long) zone + offset;
        // With zone 100, offset 80, length 40 and a 200-byte array, the end is 220, which is past
        // 200, so this throws.
        if (offset < 0 || length < 0 || start < 0 || start + length > bytes.length) {
            throw new IOException("Image record section lies outside the data");
        }
    }

    final public int write(byte[] bytes, int pos) {
        RecordIO.writeRect(bytes, pos, srcBounds);
        pos += 16;
        RecordIO.writePoint(bytes, pos, destBounds.getLocation());
        pos += 8;
        RecordIO.writePoint(bytes, pos, bounds.getLocation());
        pos += 8;
        RecordIO.writeSize(bytes, pos, bounds.getSize());
        pos += 8;
        int a1 = 0;
        int l1 = 0;
        int a2 = 0;
        int l2 = 0;
        if (subRecord != null) {
            // 80 is the 8-byte record header plus the 72 fixed bytes, so the first section starts
            // right after the fixed fields.
            a1 = 80;
            l1 = subRecord.getHeaderSize();
            // The second section follows the first with no gap, so with l1 = 24 it starts at 104.
            a2 = a1 + l1;
            l2 = subRecord.getBitsSize();
        }
        RecordIO.writeInt(bytes, pos, a1);
        pos += 4;
        RecordIO.writeInt(bytes, pos, l1);
        pos += 4;
        RecordIO.writeInt(bytes, pos, a2);
        pos += 4;
        RecordIO.writeInt(bytes, pos, l2);
        pos += 4;
        RecordIO.writeInt(bytes, pos, mode);
        pos += 4;
        RecordIO.writeInt(bytes, pos, attributes);
        pos += 4;
        // The trailing size is taken from destBounds and the earlier size from bounds, matching
        // the order read used.
        Dimension d = destBounds.getSize();
        RecordIO.writeSize(bytes, pos, d);
        pos += 8;
        return subRecord != null ? subRecord.write(bytes, pos) : pos;
    }
}
