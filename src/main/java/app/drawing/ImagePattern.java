/*
 * Reads, writes and paints a record that carries a clip, a target rectangle, four one-byte flags,
 * a source transform, a colour, an alpha value and an embedded bitmap. read parses a fixed
 * 100-byte part and then hands the bitmap header and pixel bits to BmpImage. write emits the same
 * layout followed by the bitmap, and getLength reports that size. paint relies on the fields read
 * sets (bounds, destBounds, srcTransform, image) and caches the scaling matrix it derives from
 * them.
 */
package app.drawing;

import pdf.fonts.support.FontConstants;
import app.drawing.records.BaseRecord;
import app.image.bmp.BmpImage;
import app.render.state.LayerCanvas;
import app.colormap.ByteCodec;
import app.css.composite.CompositeWrapper;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;

public final class ImagePattern extends BaseRecord {
   private Rectangle clip;
   /**
    * Null until the first paint call, which builds it from bounds, destBounds and srcTransform and
    * then reuses it on later calls.
    */
   private AffineTransform scaleMatrix;
   private Color color;
   private BmpImage image;
   private byte flag;
   private Rectangle bounds;
   private byte alphaFlag;
   private int alpha;
   private Rectangle destBounds;
   private byte kind;
   private byte mode;
   private AffineTransform srcTransform;

    @Override
    public final int write(byte[] data, int offset) {
        ByteCodec.writeRect(data, offset, this.clip);
        offset += 16;
        ByteCodec.writeIntPoint(data, offset, this.bounds.getLocation());
        offset += 8;
        ByteCodec.writeSize(data, offset, this.bounds.getSize());
        offset += 8;
        data[offset++] = this.flag;
        data[offset++] = this.mode;
        data[offset++] = this.kind;
        data[offset++] = this.alphaFlag;
        ByteCodec.writeIntPoint(data, offset, this.destBounds.getLocation());
        offset += 8;
        ByteCodec.writeTransform(data, offset, this.srcTransform);
        offset += 24;
        ByteCodec.writeColor(data, offset, this.color);
        offset += 4;
        ByteCodec.writeInt(data, offset, this.alpha);
        int position = offset + 4;
        int headerSize = 0;
        int headerOffset = 0;
        int bitsOffset = 0;
        int bitsSize = 0;
        if(this.image != null) {
            headerSize = this.image.getPixelOffset();
            bitsSize = this.image.getPixelBytesLeft();
            // 108 is the 100 fixed bytes plus 8, because read subtracts 8 from stored offsets.
            // read therefore turns 108 back into 100, the first byte after the fixed part, and the
            // pixel bits follow the header at headerSize + 108.
            headerOffset = 108;
            bitsOffset = headerSize + headerOffset;
        }

        // Without an image, all four locator ints are written as zero.
        ByteCodec.writeInt(data, position, headerOffset);
        position += 4;
        ByteCodec.writeInt(data, position, headerSize);
        position += 4;
        ByteCodec.writeInt(data, position, bitsOffset);
        position += 4;
        ByteCodec.writeInt(data, position, bitsSize);
        position += 4;
        ByteCodec.writeSize(data, position, this.destBounds.getSize());
        position += 8;
        if(this.image != null) {
            position = this.image.writeTo(data, position);
        }

        return position;
    }

    @Override
    public final void load(byte[] data, int offset, int length) throws MappingException, IOException {
        int start = offset;
        this.clip = ByteCodec.readIntRect(data, offset);
        Point location = ByteCodec.readIntPoint(data, offset + 16);
        this.bounds = new Rectangle(location, ByteCodec.readSize(data, offset + 24));
        offset += 32;
        this.flag = data[offset++];
        this.mode = data[offset++];
        this.kind = data[offset++];
        this.alphaFlag = data[offset++];
        Point destLocation = ByteCodec.readIntPoint(data, offset);
        offset += 8;
        this.srcTransform = ByteCodec.readTransform(data, offset);
        offset += 24;
        this.color = ByteCodec.readColor(data, offset);
        offset += 4;
        this.alpha = ByteCodec.readInt(data, offset);
        offset += 4;
        // Stored offsets count from 8 bytes before the data start passed in, so 8 is removed to
        // make them relative to start; a stored 108 becomes 100.
        int headerOffset = ByteCodec.readInt(data, offset) - 8;
        offset += 4;
        int headerSize = ByteCodec.readInt(data, offset);
        offset += 4;
        int bitsOffset = ByteCodec.readInt(data, offset) - 8;
        offset += 4;
        int bitsSize = ByteCodec.readInt(data, offset);
        offset += 4;
        FontConstants destSize = ByteCodec.readSize(data, offset);
        this.destBounds = new Rectangle(destLocation, destSize);
        if(headerSize == 0 && bitsSize == 0) {
            this.image = null;
            return;
        }
        // The sums are taken as long so a large stored offset plus a size cannot wrap past int
        // range and slip through the bounds check.
        checkRange(data, (long)start + headerOffset, headerSize);
        checkRange(data, (long)start + bitsOffset, bitsSize);
        this.image = new BmpImage();
        this.image.readFrom(data, start + headerOffset, headerSize, start + bitsOffset, bitsSize);
        // An opaque bitmap flagged for per-pixel alpha is copied into an ARGB image.
        if(!this.image.getImage().getColorModel().hasAlpha() && this.alphaFlag == 1) {
            BmpImage bitmap = this.image;
            BufferedImage source = bitmap.getImage();
            // Type 2 is TYPE_INT_ARGB. Copying the raw ints keeps each source pixel's top byte,
            // which the new image then treats as alpha. Both rasters must be backed by
            // DataBufferInt, or the casts below throw ClassCastException.
            BufferedImage converted = new BufferedImage(source.getWidth(), source.getHeight(), 2);
            DataBufferInt convertedBuffer = (DataBufferInt)converted.getRaster().getDataBuffer();
            DataBufferInt sourceBuffer = (DataBufferInt)source.getRaster().getDataBuffer();
            int[] convertedPixels = convertedBuffer.getData();
            int[] sourcePixels = sourceBuffer.getData();
            System.arraycopy(sourcePixels, 0, convertedPixels, 0, sourcePixels.length);
            bitmap.setImage(converted);
        }

    }

    @Override
    protected final void play(LayerCanvas canvas, Metafile metafile, int flags) throws MappingException {
        if(this.image == null) {
            return;
        }
        // Maps the transformed destBounds onto bounds. For example, with an identity srcTransform,
        // destBounds (0,0,50,20) and bounds (10,10,100,40), the scale is 2 by 2 and the shift is
        // 10,10, so (0,0) lands at (10,10) and (50,20) lands at (110,50).
        if(this.scaleMatrix == null) {
            Rectangle source = new Rectangle(this.destBounds);
            Rectangle transformed = this.srcTransform.createTransformedShape(source).getBounds();
            double targetWidth = this.bounds.getWidth();
            double sourceWidth = (double)transformed.width;
            double targetHeight = this.bounds.getHeight();
            double sourceHeight = (double)transformed.height;
            double dx = (double)this.bounds.x - targetWidth / sourceWidth * (double)transformed.x;
            double dy = (double)this.bounds.y - targetHeight / sourceHeight * (double)transformed.y;
            this.scaleMatrix = new AffineTransform(targetWidth / sourceWidth, 0.0D, 0.0D, targetHeight / sourceHeight, dx, dy);
        }

        CompositeWrapper composite = new CompositeWrapper(this);
        // The composite is set before drawImage so that the wrapper built from this record applies
        // to the image being drawn.
        canvas.setComposite(composite);
        canvas.drawImage(this.image.getImage(), this.scaleMatrix);
        canvas.setClipMode(-1);
    }

    private static void checkRange(byte[] data, long offset, long size) throws IOException {
        // Rejects a negative offset or size and any span ending past the array; an empty span
        // starting exactly at data.length passes.
        if(offset < 0L || size < 0L || offset + size > (long)data.length) {
            throw new IOException("Bitmap data out of record bounds");
        }
    }

    /**
     * The blend's constant alpha, 0 to 255, that the whole image is drawn with.
     */
    public final int getConstantAlpha() {
        return this.kind & 0xFF;
    }

    @Override
    public final int getDataSize() {
        // The 100 fixed bytes from write plus whatever length the bitmap itself reports.
        return 100 + (this.image != null?this.image.getLength():0);
    }

    @Override
    public final int getType() {
        return 114;
    }
}
