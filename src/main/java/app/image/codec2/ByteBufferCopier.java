/*
 * Copies a region of the image's 4-byte-per-pixel byte buffer into the target array, rotating each
 * pixel's bytes so that the first byte moves to the end. copyRaster either treats the whole image
 * as one run or copies row by row, skipping rowPadding bytes after each target row. The
 * block-visitor path is not supported and throws.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import psd.error.InvalidOperationException;
import app.imaging.lock.LockSpec;
import app.image.stream.BlockIterator;
import java.awt.image.DataBufferByte;

/**
 * This Codec works with the buffered image's byte data array directly, moving
 * the first byte of each 4-byte pixel behind the other three.
 */
public class ByteBufferCopier extends Fixed32Writer {

    public ByteBufferCopier(Bitmap2 b, LockSpec lockSpec) {
        super(b, lockSpec);
    }

    @Override
    protected final BlockIterator.BlockVisitor createWriter() {
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected final void copyRaster(byte[] data) {
        byte[] dataBuffer = (((DataBufferByte) getDataBuffer()).getData());
        int cursor = 0;

        // When the region is the full image and rows carry no padding, source and target are both
        // contiguous, so a single run of width * height pixels covers everything.
        if (offsetX == 0 && offsetY == 0 && width == getImage().getWidth()
                && height == getImage().getHeight() && rowPadding == 0) {

            swapChannels(dataBuffer, data, 0/* binStart */, 0/* primaryStart */,
                    width * height);
            return;
        }

        final int binStep = (getImage().getWidth() << 2);
        // Source rows are width * 4 bytes long; for width 10, offsetX 2 and offsetY 3,
        // binStart is 8 + 3 * 40 = 128.
        int binStart = (offsetX << 2) + offsetY * binStep;
        final int primaryStep = (width << 2);

        for (int i = 0; i < height; i++) {
            swapChannels(dataBuffer, data, binStart/* binStart */, cursor/* primaryStart */,
                    width);
            cursor += primaryStep;
            cursor += rowPadding;
            binStart += binStep;
        }
    }

    // moves the first byte of every 4-byte pixel to the end
    private static void swapChannels(byte[] inBuf, byte[] outBuf, int binStart, int primaryStart,
            int count) {
        // Bytes A, B, C, D become B, C, D, A. Both arrays must hold count * 4 bytes from their
        // start offsets, or an ArrayIndexOutOfBoundsException follows.
        for (int i = 0; i < count; i++) {
            outBuf[primaryStart] = inBuf[binStart + 1];
            outBuf[primaryStart + 1] = inBuf[binStart + 2];
            outBuf[primaryStart + 2] = inBuf[binStart + 3];
            outBuf[primaryStart + 3] = inBuf[binStart];
            binStart += 4;
            primaryStart += 4;
        }
    }
}
