/*
 * Serializes and parses a record holding a rectangle, a target location and size, a bounds
 * rectangle, flags, a style and one embedded BmpImage, and applies it during playback. read takes
 * the fields in the same order that write produces them, validates the child's offset and length
 * values against the buffer, and then loads the child from that slice. play hands the style, the
 * child image, the target bounds and the bounds to the canvas's drawBitmap. getDataSize counts 72
 * fixed bytes plus the child's length.
 */
package app.drawing;


import app.render.state.LayerCanvas;import app.drawing.records.BaseRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.image.bmp.BmpImage;
import app.collections2.MapEntry;
import pdf.fonts.support.FontConstants;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class ShapeRecord extends BaseRecord {
    private BmpImage child;
    private Rectangle bounds;
    private Rectangle extent;
    /**
     * The location of this rectangle is stored near the start of the payload and its size at the
     * end of the fixed fields, so read must put it together from two separate places.
     */
    private Rectangle targetBounds;
    private int flags;
    private int style;

    @Override
    public final int write(final byte[] dest, int pos) {
        ByteCodec.writeRect(dest, pos, extent);
        pos += 16;
        // Only the target location is written here; its size goes last, after style, and read
        // expects the same split.
        ByteCodec.writeIntPoint(dest, pos, targetBounds.getLocation());
        pos += 8;
        ByteCodec.writeIntPoint(dest, pos, bounds.getLocation());
        pos += 8;
        ByteCodec.writeSize(dest, pos, bounds.getSize());
        pos += 8;
        int offset = 0;
        int length = 0;
        int offEnd = 0;
        int pixelLeft = 0;
        if (child != null) {
            // 80 is the 72 fixed payload bytes plus the 8 bytes before the payload that read uses
            // as origin, so the child's data follows the fixed fields directly.
            offset = 80;
            length = child.getDataLength();
            offEnd = offset + length;
            pixelLeft = child.getPixelBytesLeft();
        }
        ByteCodec.writeInt(dest, pos, offset);
        pos += 4;
        ByteCodec.writeInt(dest, pos, length);
        pos += 4;
        ByteCodec.writeInt(dest, pos, offEnd);
        pos += 4;
        ByteCodec.writeInt(dest, pos, pixelLeft);
        pos += 4;
        ByteCodec.writeInt(dest, pos, flags);
        pos += 4;
        ByteCodec.writeInt(dest, pos, style);
        pos += 4;
        ByteCodec.writeSize(dest, pos, targetBounds.getSize());
        pos += 8;
        // Appends the child's bytes after the fixed fields and returns the position just past
        // them.
        if (child != null) {
            pos = child.writeTo(dest, pos);
        }
        return pos;
    }

    @Override
    public final void load(final byte[] source, int pos, final int length) throws MappingException, IOException {
        // child offsets are relative to the record start, 8 bytes before the payload
        final int origin = pos - 8;
        extent = ByteCodec.readIntRect(source, pos);
        pos += 16;
        final Point targetLocation = ByteCodec.readIntPoint(source, pos);
        pos += 8;
        final Point location = ByteCodec.readIntPoint(source, pos);
        pos += 8;
        final FontConstants size = ByteCodec.readSize(source, pos);
        pos += 8;
        bounds = new Rectangle(location, size);
        final int childOffset = ByteCodec.readInt(source, pos);
        pos += 4;
        final int childLength = ByteCodec.readInt(source, pos);
        pos += 4;
        final int childEnd = ByteCodec.readInt(source, pos);
        pos += 4;
        final int childPixelBytes = ByteCodec.readInt(source, pos);
        pos += 4;
        flags = ByteCodec.readInt(source, pos);
        pos += 4;
        style = ByteCodec.readInt(source, pos);
        pos += 4;
        final FontConstants targetSize = ByteCodec.readSize(source, pos);
        targetBounds = new Rectangle(targetLocation, targetSize);
        // Both pairs are checked before the child is created; the second check treats the end
        // value as an offset and the pixel byte count as a length.
        checkRange(source, origin, childOffset, childLength);
        checkRange(source, origin, childEnd, childPixelBytes);
        child = new BmpImage();
        child.readFrom(source, origin + childOffset, childLength, origin + childEnd, childPixelBytes);
    }

    private static void checkRange(final byte[] source, final int origin, final int offset, final int count) throws IOException {
        // Widening to long stops origin plus offset from wrapping; with origin 8, offset 80 and
        // count 60 in a 140-byte buffer, 88 + 60 = 148 exceeds 140 and the check throws.
        final long start = (long) origin + offset;
        if (offset < 0 || count < 0 || start < 0 || start + count > source.length) {
            throw new IOException("Bitmap data out of range");
        }
    }

    @Override
    protected final void play(final LayerCanvas mapEntry, final Metafile metafile, final int flags) throws MappingException {
        // Depends on read having set child, targetBounds and bounds.
        mapEntry.drawBitmap(style, child.getImage(), targetBounds, bounds);
    }

    @Override
    public final int getDataSize() {
        // 72 is 16+8+8+8+16+4+4+8, the fixed bytes that write emits before the child.
        int length = 72;
        if (child != null) {
            length += child.getLength();
        }
        return length;
    }

    @Override
    public final int getType() {
        return 81;
    }
}
