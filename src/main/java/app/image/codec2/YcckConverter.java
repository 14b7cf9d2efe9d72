/*
 * Fills the target array by converting the image's 4-byte-per-pixel YCC data to RGB with the color
 * space's yccToRgbRun. The conversion runs in one pass when the region is the full image with no
 * padding, and row by row otherwise. Every other encoding hook throws InvalidOperationException,
 * so copyRaster is the only working path.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.reader.lib.pdf.engine.core.colorspace.YccConverter;
import psd.error.InvalidOperationException;
import app.imaging.lock.LockSpec;
import app.image.stream.BlockIterator;
import app.image.stream.ByteStream;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;

public class YcckConverter extends AbstractByteEncoder {
    private YccConverter converter;

    public YcckConverter(Bitmap2 im, LockSpec eps) {
        super(im, eps);
        ColorModel cm = im.getBufferedImage().getColorModel();
        // The image's color space must be a YccConverter; any other color space makes this cast
        // throw ClassCastException.
        converter = (YccConverter) cm.getColorSpace();
    }

    @Override
    protected final BlockIterator.BlockVisitor createWriter() {
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected final void encodeRaster(byte[] targetBuffer) {
        throw new InvalidOperationException("Ycck locker can process only YCCK image");
    }

    @Override
    protected final void copyRaster(byte[] data) {
        byte[] dataBuffer = (((DataBufferByte) getDataBuffer()).getData());
        final BufferedImage image = getImage();
        int cursor = 0;

        // simple case; no offsets and no padding
        if (offsetX == 0 && offsetY == 0 && width == image.getWidth()
                && height == image.getHeight() && rowPadding == 0) {

            // The run length is the buffer length divided by 4, so a 640 by 480 image converts
            // 307200 pixels in one call.
            converter.yccToRgbRun(dataBuffer, 0, data, 0, dataBuffer.length / 4);
            return;
        }

        final int binStep = (image.getWidth() << 2);
        // Source rows are width * 4 bytes long; for width 100, offsetX 5 and offsetY 2, the
        // source starts at 20 + 2 * 400 = 820.
        int binStart = (offsetX << 2) + offsetY * binStep;
        final int primaryStep = (width << 2);

        for (int i = 0; i < height; i++) {
            // Each call converts width pixels, since primaryStep is width * 4; the
            // target offset then also skips rowPadding padding bytes.
            converter.yccToRgbRun(dataBuffer, binStart, data, cursor, primaryStep / 4);
            cursor += primaryStep;
            cursor += rowPadding;
            binStart += binStep;
        }
    }

    @Override
    protected final void writePixel(int sample, ByteStream inReader) {
        throw new InvalidOperationException("Ycck locker can process only YCCK image");
    }

    @Override
    protected final int mapIndex(int i) {
        throw new InvalidOperationException("Ycck locker can process only YCCK image");
    }

}
