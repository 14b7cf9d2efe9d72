/*
 * Copies four-byte pixels from the locked input buffer into the image's byte buffer, reordering
 * the bytes of each pixel. A region that covers the whole image is converted in one run. Otherwise
 * each row is converted separately, with source rows rowPadding padding bytes apart and target
 * rows one image width apart. The block-visitor path throws.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.image.stream.BlockIterator.BlockVisitor;
import app.imaging.lock.LockSpec;
import java.awt.image.DataBufferByte;
import psd.error.InvalidOperationException;

public class AbgrToArgbConverter extends BasePixelConverter {
    public AbgrToArgbConverter(Bitmap2 bitmap2, LockSpec lockSpec, LockedRaster lockedRaster) {
        super(bitmap2, lockSpec, lockedRaster);
    }

    private static void rotateAbgrToArgb(byte[] source, byte[] target, int sourceOffset, int targetOffset, int count) {
        for (int i = 0; i < count; i++) {
            // Source bytes s0 s1 s2 s3 become target bytes s3 s0 s1 s2, so the last byte moves to
            // the front.
            target[targetOffset] = source[sourceOffset + 3];
            target[targetOffset + 1] = source[sourceOffset];
            target[targetOffset + 2] = source[sourceOffset + 1];
            target[targetOffset + 3] = source[sourceOffset + 2];
            sourceOffset += 4;
            targetOffset += 4;
        }
    }

    @Override
    protected final void decodeBits() {
        byte[] inputBytes = getInputBytes();
        byte[] data = ((DataBufferByte) getDataBuffer()).getData();
        if (this.offsetX == 0 && this.offsetY == 0 && this.rowPadding == 0 && this.width == getImage().getWidth() && this.height == getImage().getHeight()) {
            rotateAbgrToArgb(inputBytes, data, 0, 0, this.width * this.height);
            return;
        }
        int width = getImage().getWidth() << 2;
        int lineBytes = this.width << 2;
        // Offsets are in bytes at four per pixel: offsetX 3 and offsetY 2 in a 10-pixel-wide
        // image give 12 + 80 = 92.
        int targetOffset = (this.offsetX << 2) + (this.offsetY * width);
        int sourceOffset = 0;
        for (int row = 0; row < this.height; row++) {
            rotateAbgrToArgb(inputBytes, data, sourceOffset, targetOffset, this.width);
            targetOffset += width;
            // The source advances by one packed row plus its padding bytes.
            sourceOffset += this.rowPadding + lineBytes;
        }
    }

    @Override
    protected final BlockVisitor createWriter() {
        throw new InvalidOperationException("This method must not be called!");
    }
}
