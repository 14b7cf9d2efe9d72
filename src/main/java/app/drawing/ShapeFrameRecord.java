/*
 * Reads, writes and draws a drawing record that holds bounds, an origin, a frame, a transform,
 * flags, a z-order and an opacity together with an embedded bitmap. parse decodes the fields in
 * order, rejects bitmap ranges outside the record or the array, and then loads a BmpImage from
 * them. serialize writes the fields back and appends the child's bytes only when a child exists.
 * draw places the child's image at origin with the frame's size.
 */
package app.drawing;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.image.bmp.BmpImage;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.drawing.records.BaseRecord;
import pdf.fonts.support.FontConstants;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class ShapeFrameRecord extends BaseRecord {
    private Rectangle frame;
    private Rectangle bounds;
    private Point origin;
    private int flags;
    private AffineTransform transform;
    private BmpImage child;
    private int opacity;
    private int zOrder;

    @Override
    public final int write(byte[] dst, int off) {
        // Each write is followed by an advance equal to its width: 16 for a rectangle, 8 for a
        // point or a size, 24 for a transform, and 4 for an int.
        ByteCodec.writeRect(dst, off, this.bounds);
        int off2 = off + 16;
        ByteCodec.writeIntPoint(dst, off2, this.origin);
        int off3 = off2 + 8;
        ByteCodec.writeIntPoint(dst, off3, this.frame.getLocation());
        int off4 = off3 + 8;
        ByteCodec.writeSize(dst, off4, this.frame.getSize());
        int off5 = off4 + 8;
        ByteCodec.writeTransform(dst, off5, this.transform);
        int off6 = off5 + 24;
        // With no child, all four bitmap descriptors are written as zero.
        int pixOff = 0;
        int pixLen = 0;
        int hdrLen = 0;
        int hdrOff = 0;
        // bitmap data follows the 8 bytes before the payload and the fixed 92-byte record part
        if (this.child != null) {
            pixOff = this.child.getLength();
            pixLen = this.child.getPixelBytesLeft();
            // With a child, hdrOff is 100 and hdrLen is 100 plus the child's length; for example, a
            // 40-byte child gives hdrLen 140.
            hdrLen = 100 + pixOff;
            hdrOff = 100;
        }
        ByteCodec.writeInt(dst, off6, hdrOff);
        int off7 = off6 + 4;
        ByteCodec.writeInt(dst, off7, pixOff);
        int off8 = off7 + 4;
        ByteCodec.writeInt(dst, off8, hdrLen);
        int off9 = off8 + 4;
        ByteCodec.writeInt(dst, off9, pixLen);
        int off10 = off9 + 4;
        // The geometry fields take 16+8+8+8+24 = 64 bytes; the four descriptors plus flags, zOrder
        // and opacity add 28, for 92 fixed bytes, matching getDataLength.
        ByteCodec.writeInt(dst, off10, this.flags);
        int off11 = off10 + 4;
        ByteCodec.writeInt(dst, off11, this.zOrder);
        int off12 = off11 + 4;
        ByteCodec.writeInt(dst, off12, this.opacity);
        int off13 = off12 + 4;
        // Without a child, the offset just after opacity is returned, so nothing follows the fixed
        // part.
        return this.child != null ? this.child.writeTo(dst, off13) : off13;
    }

    @Override
    public final void load(byte[] src, int off, int len) throws MappingException, IOException {
        // base for the bitmap offsets stored in the record
        int ptr = off - 8;
        this.bounds = ByteCodec.readIntRect(src, off);
        int off2 = off + 16;
        this.origin = ByteCodec.readIntPoint(src, off2);
        int off3 = off2 + 8;
        // The frame's position and size are stored as separate fields and combined into one
        // Rectangle.
        Point posn = ByteCodec.readIntPoint(src, off3);
        int off4 = off3 + 8;
        FontConstants dims = ByteCodec.readSize(src, off4);
        int off5 = off4 + 8;
        this.frame = new Rectangle(posn, dims);
        this.transform = ByteCodec.readTransform(src, off5);
        int off6 = off5 + 24;
        int hdrOff = ByteCodec.readInt(src, off6);
        int off7 = off6 + 4;
        int hdrLen = ByteCodec.readInt(src, off7);
        int off8 = off7 + 4;
        int pixOff = ByteCodec.readInt(src, off8);
        int off9 = off8 + 4;
        int pixLen = ByteCodec.readInt(src, off9);
        int off10 = off9 + 4;
        // Flags, zOrder and opacity come after the bitmap descriptors and are only stored; draw
        // uses none of them.
        this.flags = ByteCodec.readInt(src, off10);
        int off11 = off10 + 4;
        this.zOrder = ByteCodec.readInt(src, off11);
        int off12 = off11 + 4;
        this.opacity = ByteCodec.readInt(src, off12);
        // Both ranges must pass before the BmpImage is built; if one fails, the fields above are
        // already overwritten while child stays as it was.
        checkRange(src, ptr, off + len, hdrOff, hdrLen);
        checkRange(src, ptr, off + len, pixOff, pixLen);
        this.child = new BmpImage();
        this.child.readFrom(src, ptr + hdrOff, hdrLen, ptr + pixOff, pixLen);
    }

    private static void checkRange(byte[] src, int base, int end, int offset, int length) throws IOException {
        // With base 100 and offset Integer.MAX_VALUE, an int sum would wrap to a negative number,
        // while this long sum stays large and fails the limit test.
        long start = (long) base + offset;
        long limit = Math.min((long) end, (long) src.length);
        if (offset < 0 || length < 0 || start < 0 || start + length > limit) {
            throw new IOException("Bitmap data lies outside the record");
        }
    }

    @Override
    protected final void play(LayerCanvas lc, Metafile ds, int date) throws MappingException {
        // The image is placed at origin with the frame's size and no clip, so the frame's own
        // position plays no part in drawing; the first argument is a fixed constant rather than
        // zOrder.
        lc.drawBitmap(13369376, this.child.getImage(), new Rectangle(this.origin, this.frame.getSize()), null);
    }

    @Override
    public final int getDataSize() {
        // The size is the 92 fixed bytes plus the child's length, or just 92 when there is no
        // child.
        int len = 0;
        if (this.child != null) {
            len = this.child.getLength();
        }
        return 92 + len;
    }

    @Override
    public final int getType() {
        // Fixed type identifier this record reports for its kind.
        return 80;
    }
}
