/*
 * Serializes and parses a drawing record made of a fixed 120-byte body (clip rectangle, bounds,
 * style, origin, transform, color, line count, anchor and an extra value) followed by up to two
 * BmpImage children. The body stores an offset and size for each child's header and pixel bytes,
 * counted from the record start. write lays out the body and then appends the children, read
 * checks every stored range against the record before building both children, and getSize sums the
 * body and child lengths.
 */
package app.drawing;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.image.bmp.BmpImage;
import app.drawing.records.BaseRecord;
import pdf.fonts.support.FontConstants;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class DrawingRecord extends BaseRecord
{
    private Rectangle clipBounds;
    private Rectangle bounds;
    private int style;
    private Point origin;
    private AffineTransform transform;
    private Color color;
    private int lineCount;
    private BmpImage firstChild;
    private BmpImage secondChild;
    private Point anchor;
    private int extra;

    /**
     * Returns the offset just past the last byte written; stored offsets count from a record start
     * 8 bytes before the body, so the first header lands at 128.
     */
    @Override
    public final int write(final byte[] array, int offset) {
        ByteCodec.writeRect(array, offset, this.clipBounds);
        offset += 16;
        ByteCodec.writeIntPoint(array, offset, this.bounds.getLocation());
        offset += 8;
        ByteCodec.writeSize(array, offset, this.bounds.getSize());
        offset += 8;
        ByteCodec.writeInt(array, offset, this.style);
        offset += 4;
        ByteCodec.writeIntPoint(array, offset, this.origin);
        offset += 8;
        ByteCodec.writeTransform(array, offset, this.transform);
        offset += 24;
        ByteCodec.writeColor(array, offset, this.color);
        offset += 4;
        ByteCodec.writeInt(array, offset, this.lineCount);
        offset += 4;
        // the first bitmap starts at offset 128, the second one right after it
        int firstSize = 0;
        int firstPixelsOffset = 0;
        int firstPixelsSize = 0;
        int firstHeaderOffset = 0;
        int firstHeaderSize = 0;
        int secondHeaderSize = 0;
        int secondPixelsOffset = 0;
        int secondHeaderOffset = 0;
        int secondPixelsSize = 0;
        // Example: a first child of length 40 with 200 pixel bytes gives header 128/40 and pixels
        // 168/200, and a second header would start at 128 + 40 + 200 = 368.
        if (this.firstChild != null) {
            firstSize = this.firstChild.getLength();
            firstPixelsOffset = firstSize + 128;
            firstPixelsSize = this.firstChild.getPixelBytesLeft();
            firstHeaderOffset = 128;
            firstHeaderSize = firstSize;
        }
        // With no first child both first sizes are 0, so the second child starts at 128.
        if (this.secondChild != null) {
            secondHeaderOffset = firstSize + 128 + firstPixelsSize;
            secondHeaderSize = this.secondChild.getLength();
            secondPixelsOffset = secondHeaderOffset + secondHeaderSize;
            secondPixelsSize = this.secondChild.getPixelBytesLeft();
        }
        // The two offset/size groups are separated by anchor and extra, the order read expects; a
        // missing child leaves its four values at 0.
        ByteCodec.writeInt(array, offset, firstHeaderOffset);
        offset += 4;
        ByteCodec.writeInt(array, offset, firstHeaderSize);
        offset += 4;
        ByteCodec.writeInt(array, offset, firstPixelsOffset);
        offset += 4;
        ByteCodec.writeInt(array, offset, firstPixelsSize);
        offset += 4;
        ByteCodec.writeIntPoint(array, offset, this.anchor);
        offset += 8;
        ByteCodec.writeInt(array, offset, this.extra);
        offset += 4;
        ByteCodec.writeInt(array, offset, secondHeaderOffset);
        offset += 4;
        ByteCodec.writeInt(array, offset, secondHeaderSize);
        offset += 4;
        ByteCodec.writeInt(array, offset, secondPixelsOffset);
        offset += 4;
        ByteCodec.writeInt(array, offset, secondPixelsSize);
        offset += 4;
        // writeTo returns the offset after the child's bytes, so the second child directly follows
        // the first.
        if (this.firstChild != null) {
            offset = this.firstChild.writeTo(array, offset);
        }
        if (this.secondChild != null) {
            offset = this.secondChild.writeTo(array, offset);
        }
        return offset;
    }

    @Override
    public final void load(final byte[] array, final int offset, final int length) throws MappingException, IOException {
        // stored offsets count from the record start, 8 bytes before the body
        final int recordStart = offset - 8;
        // Long arithmetic keeps offset + length from overflowing int, and clamping to the array
        // length stops a too-large length from passing the checks.
        final long recordEnd = Math.min((long) offset + length, array.length);
        // The fixed body is 120 bytes, so anything shorter is rejected before a field is read.
        if (offset < 0 || length < 0 || (long) offset + 120 > recordEnd) {
            throw new IOException("Record is too short");
        }
        this.clipBounds = ByteCodec.readIntRect(array, offset);
        int position = offset + 16;
        final Point location = ByteCodec.readIntPoint(array, position);
        position += 8;
        final FontConstants size = ByteCodec.readSize(array, position);
        position += 8;
        this.bounds = new Rectangle(location, size);
        this.style = ByteCodec.readInt(array, position);
        position += 4;
        this.origin = ByteCodec.readIntPoint(array, position);
        position += 8;
        this.transform = ByteCodec.readTransform(array, position);
        position += 24;
        this.color = ByteCodec.readColor(array, position);
        position += 4;
        this.lineCount = ByteCodec.readInt(array, position);
        position += 4;
        final int firstHeaderOffset = ByteCodec.readInt(array, position);
        position += 4;
        final int firstHeaderSize = ByteCodec.readInt(array, position);
        position += 4;
        final int firstPixelsOffset = ByteCodec.readInt(array, position);
        position += 4;
        final int firstPixelsSize = ByteCodec.readInt(array, position);
        position += 4;
        this.anchor = ByteCodec.readIntPoint(array, position);
        position += 8;
        this.extra = ByteCodec.readInt(array, position);
        position += 4;
        final int secondHeaderOffset = ByteCodec.readInt(array, position);
        position += 4;
        final int secondHeaderSize = ByteCodec.readInt(array, position);
        position += 4;
        final int secondPixelsOffset = ByteCodec.readInt(array, position);
        // The last size is read at position + 4 without advancing, since nothing follows it.
        final int secondPixelsSize = ByteCodec.readInt(array, position + 4);
        // All four ranges are checked before either child is read, so a bad offset fails with an
        // IOException instead of reading outside the record.
        checkRange(recordStart, firstHeaderOffset, firstHeaderSize, recordEnd);
        checkRange(recordStart, firstPixelsOffset, firstPixelsSize, recordEnd);
        checkRange(recordStart, secondHeaderOffset, secondHeaderSize, recordEnd);
        checkRange(recordStart, secondPixelsOffset, secondPixelsSize, recordEnd);
        this.firstChild = null;
        if (firstHeaderSize != 0) {
            (this.firstChild = new BmpImage()).readFrom(array, recordStart + firstHeaderOffset, firstHeaderSize, recordStart + firstPixelsOffset, firstPixelsSize);
        }
        this.secondChild = null;
        if (secondHeaderSize != 0) {
            (this.secondChild = new BmpImage()).readFrom(array, recordStart + secondHeaderOffset, secondHeaderSize, recordStart + secondPixelsOffset, secondPixelsSize);
        }
    }

    /**
     * Sums use long so large offsets cannot wrap; a zero-length range at offset 0 passes whenever
     * recordStart is not negative.
     */
    private static void checkRange(final int recordStart, final int start, final int size, final long recordEnd) throws IOException {
        final long from = (long) recordStart + start;
        if (start < 0 || size < 0 || from < 0 || from + size > recordEnd) {
            throw new IOException("Bitmap data lies outside the record");
        }
    }

    /**
     * Pixel bytes are not counted; child lengths 40 and 60 give 120 + 40 + 60 = 220.
     */
    @Override
    public final int getDataSize() {
        final BmpImage firstChild = this.firstChild;
        int firstLength = 0;
        if (firstChild != null) {
            firstLength = this.firstChild.getLength();
        }
        final int total = firstLength + 120;
        final BmpImage secondChild = this.secondChild;
        int secondLength = 0;
        if (secondChild != null) {
            secondLength = this.secondChild.getLength();
        }
        return total + secondLength;
    }

    @Override
    public final int getType() {
        return 78;
    }
}
