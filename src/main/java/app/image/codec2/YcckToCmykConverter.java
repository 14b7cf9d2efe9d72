/*
 * Converts the locked raster's four-byte pixels into the image's byte buffer, running them through
 * the image's own colour space cast to YccConverter. Only the direct decodeBits path works,
 * because readSample, convertPixels and createWriter all throw InvalidOperationException. The
 * requested format must therefore equal the bitmap format, since apply calls convertPixels
 * whenever they differ.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.reader.lib.pdf.engine.core.colorspace.YccConverter;
import app.image.metafile.LockedRaster;
import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;
import app.imaging.lock.LockSpec;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import psd.error.InvalidOperationException;

public class YcckToCmykConverter extends BasePixelConverter {
    private YccConverter colorSpace;

    public YcckToCmykConverter(Bitmap2 bitmap2, LockSpec lockSpec, LockedRaster lockedRaster) {
        super(bitmap2, lockSpec, lockedRaster);
        // The cast throws ClassCastException when the image's colour space is not a YccConverter,
        // so construction itself rejects any other image.
        this.colorSpace = (YccConverter) bitmap2.getBufferedImage().getColorModel().getColorSpace();
    }

    @Override
    protected final int readSample(ByteStream byteStream) {
        throw new InvalidOperationException("Ycck unlocker can process only YCCK image");
    }

    @Override
    protected final void decodeBits() {
        byte[] inputBytes = getInputBytes();
        byte[] data = ((DataBufferByte) getDataBuffer()).getData();
        BufferedImage image = getImage();
        // A whole-image region with no row padding is converted in a single run of data.length / 4
        // pixels.
        if (this.offsetX == 0 && this.offsetY == 0 && this.width == image.getWidth() && this.height == image.getHeight() && this.rowPadding == 0) {
            this.colorSpace.rgbToYccRun(inputBytes, 0, data, 0, data.length / 4);
            return;
        }
        int width = image.getWidth() << 2;
        int lineBytes = this.width << 2;
        int targetOffset = (this.offsetX << 2) + (this.offsetY * width);
        int sourceOffset = 0;
        for (int row = 0; row < this.height; row++) {
            // Each row passes lineBytes / 4, which equals width, the number of pixels per row: a
            // width of 8 gives 32 bytes and 8 pixels.
            this.colorSpace.rgbToYccRun(inputBytes, sourceOffset, data, targetOffset, lineBytes / 4);
            targetOffset += width;
            sourceOffset += this.rowPadding + lineBytes;
        }
    }

    @Override
    protected final void convertPixels() {
        throw new InvalidOperationException("Ycck unlocker can process only YCCK image");
    }

    @Override
    protected final BlockVisitor createWriter() {
        throw new InvalidOperationException("This method must not be called!");
    }
}
