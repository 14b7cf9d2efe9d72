/*
 * Reads, writes and draws one drawing record that pairs fixed geometry (bounds, frame, clip,
 * transform), a z-order, an opacity and a fill colour with an embedded bitmap. parse fills every
 * field from a byte buffer, checks the bitmap's offset and length pairs with checkRange, and only
 * then hands those bytes to a new BmpImage. serialize writes the same kinds of fields back through
 * ByteCodec and lets the child write its own bytes afterwards. draw depends on parse having set
 * child, because it asks the child for its image.
 */
package app.drawing;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.image.bmp.BmpImage;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.drawing.records.BaseRecord;
import pdf.fonts.support.FontConstants;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class ShapeGroupRecord extends BaseRecord {
    private int zOrder;
    private Rectangle bounds;
    private Rectangle frame;
    private AffineTransform transform;
    private Rectangle clip;
    private BmpImage child;
    private int opacity;
    private Color fillColor;

    @Override
    public final int write(byte[] dst, int off) {
        // Each ByteCodec call is followed by a manual advance equal to that field's width: 16 for
        // a rectangle, 8 for a point or a size, 4 for an int or a colour, and 24 for a transform.
        ByteCodec.writeRect(dst, off, this.bounds);
        int off2 = off + 16;
        ByteCodec.writeIntPoint(dst, off2, this.frame.getLocation());
        int off3 = off2 + 8;
        ByteCodec.writeSize(dst, off3, this.frame.getSize());
        int off4 = off3 + 8;
        ByteCodec.writeInt(dst, off4, this.zOrder);
        int off5 = off4 + 4;
        ByteCodec.writeIntPoint(dst, off5, this.clip.getLocation());
        int off6 = off5 + 8;
        ByteCodec.writeTransform(dst, off6, this.transform);
        int off7 = off6 + 24;
        ByteCodec.writeColor(dst, off7, this.fillColor);
        int off8 = off7 + 4;
        ByteCodec.writeInt(dst, off8, this.opacity);
        int off9 = off8 + 4;
        // The four bitmap descriptors keep their zero values when there is no child.
        int hdrOff = 0;
        int hdrLen = 0;
        int pixOff = 0;
        int pixLen = 0;
        // bitmap data follows the fixed 108-byte record part
        if (this.child != null) {
            hdrOff = this.child.getPixelOffset();
            pixLen = this.child.getPixelBytesLeft();
            pixOff = hdrOff + 108;
            hdrLen = 108;
        }
        // The fields written so far take 16+8+8+4+8+24+4+4 = 76 bytes; the four 4-byte descriptors
        // and the 8-byte clip size bring the fixed part to 100, the constant used in
        // getDataLength.
        ByteCodec.writeInt(dst, off9, hdrLen);
        int off10 = off9 + 4;
        ByteCodec.writeInt(dst, off10, hdrOff);
        int off11 = off10 + 4;
        ByteCodec.writeInt(dst, off11, pixOff);
        int off12 = off11 + 4;
        ByteCodec.writeInt(dst, off12, pixLen);
        int off13 = off12 + 4;
        ByteCodec.writeSize(dst, off13, this.clip.getSize());
        // The result is whatever child.writeTo returns when it starts just past the clip size, or
        // the offset just past the clip size when there is no child.
        return this.child == null ? off13 + 8 : this.child.writeTo(dst, off13 + 8);
    }

    @Override
    public final void load(byte[] src, int off, int len) throws MappingException, IOException {
        // base for the bitmap offsets stored in the record
        int ptr = off - 8;
        this.bounds = ByteCodec.readIntRect(src, off);
        int off2 = off + 16;
        Point posn = ByteCodec.readIntPoint(src, off2);
        int off3 = off2 + 8;
        FontConstants dims = ByteCodec.readSize(src, off3);
        int off4 = off3 + 8;
        this.frame = new Rectangle(posn, dims);
        this.zOrder = ByteCodec.readInt(src, off4);
        int off5 = off4 + 4;
        // The clip's position is read here but is only combined with its size, read last at off13,
        // into the clip rectangle.
        Point posn2 = ByteCodec.readIntPoint(src, off5);
        int off6 = off5 + 8;
        this.transform = ByteCodec.readTransform(src, off6);
        int off7 = off6 + 24;
        this.fillColor = ByteCodec.readColor(src, off7);
        int off8 = off7 + 4;
        this.opacity = ByteCodec.readInt(src, off8);
        int off9 = off8 + 4;
        int hdrOff = ByteCodec.readInt(src, off9);
        int off10 = off9 + 4;
        int hdrLen = ByteCodec.readInt(src, off10);
        int off11 = off10 + 4;
        int pixOff = ByteCodec.readInt(src, off11);
        int off12 = off11 + 4;
        int pixLen = ByteCodec.readInt(src, off12);
        int off13 = off12 + 4;
        FontConstants dims2 = ByteCodec.readSize(src, off13);
        this.clip = new Rectangle(posn2, dims2);
        // Both ranges are checked before any BmpImage exists, so the child never reads past the
        // record end or the array end; if a check throws, the geometry fields have already been
        // overwritten but child keeps its previous value.
        checkRange(src, ptr, off + len, hdrOff, hdrLen);
        checkRange(src, ptr, off + len, pixOff, pixLen);
        this.child = new BmpImage();
        this.child.readFrom(src, ptr + hdrOff, hdrLen, ptr + pixOff, pixLen);
    }

    private static void checkRange(byte[] src, int base, int end, int offset, int length) throws IOException {
        // Widening to long keeps base + offset and start + length from wrapping; with base 92,
        // offset 108, length 50 and end 200, start is 200 and 250 > 200, so it throws.
        long start = (long) base + offset;
        long limit = Math.min((long) end, (long) src.length);
        if (offset < 0 || length < 0 || start < 0 || start + length > limit) {
            throw new IOException("Bitmap data lies outside the record");
        }
    }

    @Override
    protected final void play(LayerCanvas lc, Metafile ds, int date) throws MappingException {
        // Passes the stored z-order, the child's image, the frame and the clip to the canvas;
        // child must be non-null here.
        lc.drawBitmap(this.zOrder, this.child.getImage(), this.frame, this.clip);
    }

    @Override
    public final int getDataSize() {
        // The size is the 100-byte fixed part plus the child's own length, or just 100 when there
        // is no child.
        int len = 0;
        if (this.child != null) {
            len = this.child.getLength();
        }
        return 100 + len;
    }

    @Override
    public final int getType() {
        // Fixed type identifier this record reports for its kind.
        return 77;
    }
}
