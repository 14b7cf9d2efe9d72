/*
 * Byte encoders that pass every index through unchanged and emit each value as a two-byte,
 * low-byte-first pair built by toShortBytes.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.imaging.lock.LockSpec;

/**
 * Base class for byte encoders that write each value as 2 bytes.
 */
public abstract class ShortPixelConverter extends AbstractByteEncoder {

    protected ShortPixelConverter(Bitmap2 im, LockSpec eps) {
        super(im, eps);
    }

    @Override
    protected final int mapIndex(int i) {
        return i;
    }

    /**
     * The byte first goes through LinearSamples.toUnsigned16; the low byte of that result always
     * lands at index 0 and the high byte at index 1, which is zero whenever the result fits in 8
     * bits.
     */
    protected static byte[] toShortBytes(byte result) {
        byte[] bytes = new byte[2];

        int clipped = LinearSamples.toUnsigned16(result);

        if (clipped > 0xFF) {
            // use 16 bits
            bytes[0] = (byte) clipped;
            bytes[1] = (byte) (clipped >> 8);
        } else {
            // use 8 bits only
            bytes[0] = (byte) clipped;
            bytes[1] = 0;
        }
        return bytes;
    }
}
