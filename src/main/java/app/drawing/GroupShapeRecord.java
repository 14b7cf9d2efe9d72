/*
 * Serializes and parses a fixed-layout record that holds a rectangle, three points, a bounds
 * rectangle, an affine transform, a colour, flags, an anchor, a mode and two embedded BmpImage
 * children, and draws it during playback. read walks the payload field by field in the same order
 * that write emits it. Before handing each slice to BmpImage.readFrom, it checks that child's
 * offset and length values against the buffer. It also precomputes the transformed corners of the
 * bounds, which play passes along with the points to MapEntry.drawImage. size reports the fixed
 * field bytes plus the children's lengths.
 */
package app.drawing;


import app.render.state.LayerCanvas;import app.drawing.records.BaseRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.image.bmp.BmpImage;
import app.collections2.MapEntry;
import pdf.fonts.support.FontConstants;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.IOException;

public final class GroupShapeRecord extends BaseRecord {
    private Rectangle bounds;
    private AffineTransform transform;
    private BmpImage rightChild;
    private BmpImage leftChild;
    /**
     * The constructor always creates three slots, and read fills all of them; write emits all
     * three, so none may be null when write runs.
     */
    private Point[] points;
    private int mode;
    private Color color;
    private Rectangle extent;
    private Point anchor;
    private int flags;
    /**
     * Only read assigns corners, so play depends on read having run first on this instance.
     */
    private Point2D[] corners;

    public GroupShapeRecord() {
        points = new Point[3];
    }

    @Override
    public final int write(final byte[] dest, int offset) {
        ByteCodec.writeRect(dest, offset, extent);
        // Each increment equals the byte width of the field just written; the fixed fields add up
        // to 16+24+8+8+24+4+4+16+8+4+16 = 132 bytes, the same 0x84 that size starts from.
        offset += 16;
        for (int i = 0; i < 3; ++i) {
            ByteCodec.writeIntPoint(dest, offset, points[i]);
            offset += 8;
        }
        ByteCodec.writeIntPoint(dest, offset, bounds.getLocation());
        offset += 8;
        ByteCodec.writeSize(dest, offset, bounds.getSize());
        offset += 8;
        ByteCodec.writeTransform(dest, offset, transform);
        offset += 24;
        ByteCodec.writeColor(dest, offset, color);
        offset += 4;
        ByteCodec.writeInt(dest, offset, flags);
        offset += 4;
        // An absent child is recorded as zeros in all four of its header slots.
        int leftChildOffset = 0;
        int leftChildSize = 0;
        int leftChildEnd = 0;
        int leftChildPixelOffset = 0;
        int rightChildOffset = 0;
        int rightChildSize = 0;
        int rightChildEnd = 0;
        int rightChildPixelOffset = 0;
        if (leftChild != null) {
            // 0x8C is 140, the 132 fixed payload bytes plus the 8 bytes before the payload that
            // read uses as origin, so the left child's data starts right after the fixed fields.
            leftChildOffset = 0x8C;
            leftChildSize = leftChild.getLength();
            leftChildEnd = leftChildOffset + leftChildSize;
            leftChildPixelOffset = leftChild.getPixelBytesLeft();
        }
        if (rightChild != null) {
            // the right child follows the fixed header and the left child's data
            rightChildOffset = 0x8C + leftChildSize + leftChildPixelOffset;
            rightChildSize = rightChild.getLength();
            rightChildEnd = rightChildOffset + rightChildSize;
            rightChildPixelOffset = rightChild.getPixelBytesLeft();
        }
        ByteCodec.writeInt(dest, offset, leftChildOffset);
        offset += 4;
        ByteCodec.writeInt(dest, offset, leftChildSize);
        offset += 4;
        ByteCodec.writeInt(dest, offset, leftChildEnd);
        offset += 4;
        ByteCodec.writeInt(dest, offset, leftChildPixelOffset);
        offset += 4;
        ByteCodec.writeIntPoint(dest, offset, anchor);
        offset += 8;
        ByteCodec.writeInt(dest, offset, mode);
        offset += 4;
        ByteCodec.writeInt(dest, offset, rightChildOffset);
        offset += 4;
        ByteCodec.writeInt(dest, offset, rightChildSize);
        offset += 4;
        ByteCodec.writeInt(dest, offset, rightChildEnd);
        offset += 4;
        ByteCodec.writeInt(dest, offset, rightChildPixelOffset);
        offset += 4;
        // The children's bytes are appended after the fixed fields, left first and then right, and
        // the returned position is just past the right child.
        offset = leftChild.writeTo(dest, offset);
        offset = rightChild.writeTo(dest, offset);
        return offset;
    }

    @Override
    public final void load(final byte[] source, int offset, final int length) throws MappingException, IOException {
        // child offsets are relative to the record start, 8 bytes before the payload
        final int origin = offset - 8;
        extent = ByteCodec.readIntRect(source, offset);
        offset += 16;
        for (int i = 0; i < 3; ++i) {
            points[i] = ByteCodec.readIntPoint(source, offset);
            offset += 8;
        }
        final Point location = ByteCodec.readIntPoint(source, offset);
        offset += 8;
        final FontConstants size = ByteCodec.readSize(source, offset);
        offset += 8;
        bounds = new Rectangle(location, size);
        transform = ByteCodec.readTransform(source, offset);
        offset += 24;
        color = ByteCodec.readColor(source, offset);
        offset += 4;
        flags = ByteCodec.readInt(source, offset);
        offset += 4;
        final int leftChildOffset = ByteCodec.readInt(source, offset);
        offset += 4;
        final int leftChildSize = ByteCodec.readInt(source, offset);
        offset += 4;
        final int leftChildEnd = ByteCodec.readInt(source, offset);
        offset += 4;
        final int leftChildPixelOffset = ByteCodec.readInt(source, offset);
        offset += 4;
        anchor = ByteCodec.readIntPoint(source, offset);
        offset += 8;
        mode = ByteCodec.readInt(source, offset);
        offset += 4;
        final int rightChildOffset = ByteCodec.readInt(source, offset);
        offset += 4;
        final int rightChildSize = ByteCodec.readInt(source, offset);
        offset += 4;
        final int rightChildEnd = ByteCodec.readInt(source, offset);
        offset += 4;
        final int rightChildPixelOffset = ByteCodec.readInt(source, offset);
        // Every offset and count pair is validated against the buffer before any child is parsed;
        // the second and fourth checks treat the end value as an offset and the pixel value as a
        // count.
        checkRange(source, origin, leftChildOffset, leftChildSize);
        checkRange(source, origin, leftChildEnd, leftChildPixelOffset);
        checkRange(source, origin, rightChildOffset, rightChildSize);
        checkRange(source, origin, rightChildEnd, rightChildPixelOffset);
        (leftChild = new BmpImage()).readFrom(source, origin + leftChildOffset, leftChildSize, origin + leftChildEnd, leftChildPixelOffset);
        (rightChild = new BmpImage()).readFrom(source, origin + rightChildOffset, rightChildSize, origin + rightChildEnd, rightChildPixelOffset);
        // These are the top-left, top-right and bottom-left corners of bounds; for example, bounds
        // (10, 20, 30, 40) gives (10,20), (40,20) and (10,60) before the transform.
        corners = new Point2D[] {
        new Point2D.Float(bounds.x, bounds.y),
        new Point2D.Float(bounds.x + bounds.width, bounds.y),
        new Point2D.Float(bounds.x, bounds.y + bounds.height)
        };
        // The source and destination are the same array, so the three corners are replaced by
        // their transformed positions and keep their order.
        transform.transform(corners, 0, corners, 0, 3);
    }

    private static void checkRange(final byte[] source, final int origin, final int offset, final int count) throws IOException {
        // Widening to long stops origin plus offset from wrapping around; with origin 8, offset
        // 100 and count 50 in a 120-byte buffer, 108 + 50 = 158 exceeds 120 and the check throws.
        final long start = (long) origin + offset;
        if (offset < 0 || count < 0 || start < 0 || start + count > source.length) {
            throw new IOException("Bitmap data out of range");
        }
    }

    @Override
    protected final void play(final LayerCanvas source, final Metafile player, final int flags) throws MappingException {
        // Draws the left child's image using the three stored points and the corners that read
        // computed.
        source.drawWarpedImage(leftChild.getImage(), points, corners);
    }

    @Override
    public final int getDataSize() {
        // 0x84 is the 132 bytes of fixed fields that write emits, and each present child adds its
        // length on top.
        int size = 0x84;
        if (leftChild != null) {
            size += leftChild.getLength();
        }
        if (rightChild != null) {
            size += rightChild.getLength();
        }
        return size;
    }

    @Override
    public final int getType() {
        return 79;
    }
}
