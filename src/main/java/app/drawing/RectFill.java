/*
 * Reads, writes and paints a record holding an operation code, clip and target rectangles, an
 * origin, a transform, a colour, a fill value and an optional embedded bitmap. read parses the
 * 92-byte fixed part and loads a bitmap only when the stored header offset is non-zero. write
 * mirrors that layout and zero-fills the four bitmap locator ints when there is no image. paint
 * draws the bitmap into a normalized target using the code; without a bitmap, it maps a few codes
 * to canvas fills and ignores the rest.
 */
package app.drawing;

import pdf.fonts.support.FontConstants;
import app.drawing.records.BaseRecord;
import app.image.bmp.BmpImage;
import app.render.state.GraphicsRenderer;
import app.render.state.LayerCanvas;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

public final class RectFill extends BaseRecord {
   private int code;
   private Rectangle clip;
   private Rectangle bounds;
   private AffineTransform transform;
   private Point origin;
   private BmpImage image;
   private int fillValue;
   private Color color;

    @Override
    public final int write(byte[] data, int offset) {
        ByteCodec.writeRect(data, offset, this.clip);
        offset += 16;
        ByteCodec.writeIntPoint(data, offset, this.bounds.getLocation());
        offset += 8;
        ByteCodec.writeSize(data, offset, this.bounds.getSize());
        offset += 8;
        ByteCodec.writeInt(data, offset, this.code);
        offset += 4;
        ByteCodec.writeIntPoint(data, offset, this.origin);
        offset += 8;
        ByteCodec.writeTransform(data, offset, this.transform);
        offset += 24;
        ByteCodec.writeColor(data, offset, this.color);
        offset += 4;
        ByteCodec.writeInt(data, offset, this.fillValue);
        offset += 4;
        // The header offset, header size, bits offset and bits size are all written as zero here.
        // read treats a zero header offset as having no image.
        if(this.image == null) {
            int end = offset + 16;
            byte zero = 0;
            Arrays.fill(data, offset, end, zero);
            offset = end;
        } else {
            int headerSize = this.image.getPixelOffset();
            int bitsSize = this.image.getPixelBytesLeft();
            // Bitmap offsets are stored relative to a point 8 bytes before the first field, the
            // same base read uses to resolve them, so this writes 100, which is the 92 fixed bytes
            // plus the 8-byte lead. The bits offset then adds headerSize.
            ByteCodec.writeInt(data, offset, 100);
            offset += 4;
            ByteCodec.writeInt(data, offset, headerSize);
            offset += 4;
            ByteCodec.writeInt(data, offset, headerSize + 100);
            offset += 4;
            ByteCodec.writeInt(data, offset, bitsSize);
            // offset + 4 skips the bits-size int just written; writeTo returns the position after
            // the bitmap.
            offset = this.image.writeTo(data, offset + 4);
        }

        return offset;
    }

    @Override
    public final void load(byte[] data, int offset, int length) throws MappingException, IOException {
        int recordStart = offset - 8;
        this.clip = ByteCodec.readIntRect(data, offset);
        Point location = ByteCodec.readIntPoint(data, offset + 16);
        offset += 24;
        FontConstants size = ByteCodec.readSize(data, offset);
        offset += 8;
        this.bounds = new Rectangle(location, size);
        this.code = ByteCodec.readInt(data, offset);
        offset += 4;
        this.origin = ByteCodec.readIntPoint(data, offset);
        offset += 8;
        this.transform = ByteCodec.readTransform(data, offset);
        offset += 24;
        this.color = ByteCodec.readColor(data, offset);
        offset += 4;
        this.fillValue = ByteCodec.readInt(data, offset);
        offset += 4;
        int headerOffset = ByteCodec.readInt(data, offset);
        offset += 4;
        int headerSize = ByteCodec.readInt(data, offset);
        offset += 4;
        int bitsOffset = ByteCodec.readInt(data, offset);
        offset += 4;
        // The length parameter is reused to hold the pixel byte count read from the record.
        length = ByteCodec.readInt(data, offset);
        // A zero header offset means no bitmap, so the image field is left unchanged.
        if(headerOffset != 0) {
            // long arithmetic stops recordStart plus a large stored offset from wrapping before
            // the bound check.
            checkRange(data, (long)recordStart + headerOffset, headerSize);
            checkRange(data, (long)recordStart + bitsOffset, length);
            this.image = new BmpImage();
            this.image.readFrom(data, recordStart + headerOffset, headerSize, recordStart + bitsOffset, length);
        }

    }

    @Override
    protected final void play(LayerCanvas canvas, Metafile metafile, int flags) throws MappingException {
        if(this.image != null) {
            BufferedImage bitmap = this.image.getImage();
            Rectangle target = this.bounds;
            int height = target.height;
            int width = target.width;
            // Negative extents are flipped so the rectangle passed to drawImage has a positive
            // size: x=10, width=-30 becomes x=-20, width=30, covering the same span.
            if(height < 0 || width < 0) {
                int x = target.x;
                int y = target.y;
                if(height < 0) {
                    height = -height;
                    y -= height;
                }

                if(width < 0) {
                    width = -width;
                    x -= width;
                }

                target = new Rectangle(x, y, width, height);
            }

            canvas.drawBitmap(this.code, bitmap, target, null);
        } else {
            // Raster operation codes painted without a source bitmap
            rasterOp: {
                if(this.code == 15728673) {
                    canvas.fillShape(this.bounds);
                } else {
                    // 5898313 leaves this branch and reaches the COMPOSITE_XOR_PEN call below. Codes
                    // other than the four tested here draw nothing.
                    if(this.code != 5898313) {
                        if(this.code == 10485961) {
                            canvas.fillWithComposite(GraphicsRenderer.COMPOSITE_MASK_PEN, this.bounds);
                        } else if(this.code == 11141161) {
                            canvas.fillWithComposite(GraphicsRenderer.COMPOSITE_NOP, this.bounds);
                        }
                        break rasterOp;
                    }

                    canvas.fillWithComposite(GraphicsRenderer.COMPOSITE_XOR_PEN, this.bounds);
                }
            }

        }
    }

    /**
     * Uses the same bounds rule as in ImagePattern: a negative offset or size, or a span past
     * data.length, raises IOException.
     */
    private static void checkRange(byte[] data, long offset, long size) throws IOException {
        if(offset < 0L || size < 0L || offset + size > (long)data.length) {
            throw new IOException("Bitmap data out of record bounds");
        }
    }

    @Override
    public final int getDataSize() {
        // 92 fixed bytes: 76 bytes of fields plus four 4-byte locator ints, followed by the
        // bitmap's own length when there is one.
        return 92 + (this.image != null?this.image.getLength():0);
    }

    @Override
    public final int getType() {
        return 76;
    }
}
