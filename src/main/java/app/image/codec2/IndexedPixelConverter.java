/*
 * Base for single-pixel converters whose blocks are written by a LittleEndianReader; scaleIndex gives
 * subclasses a way to fold a two-byte pair into one 8-bit value.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.imaging.lock.LockSpec;
import app.image.metafile.LockedRaster;
import app.image.stream.BlockIterator.BlockVisitor;

public abstract class IndexedPixelConverter extends BasePixelConverter {

    protected IndexedPixelConverter(Bitmap2 b, LockSpec lockSpec, LockedRaster raster) {
        super(b, lockSpec, raster);
    }

    @Override
    protected final BlockVisitor createWriter() {
        return new LittleEndianReader(this);
    }

    /**
     * Reduces two channel values to an unsigned 8-bit value, using the scaled
     * lookup when the quick estimate exceeds 255.
     * @param c0  low part, unsigned 8-bit
     * @param alpha high part, unsigned 8-bit
     * @return unsigned 8-bit value
     */
    protected static int scaleIndex(int c0, int alpha) {
        int a = alpha * 255 + c0;
        // Shifting right by 5 divides by 32 as a quick estimate: alpha 0 and c0 200 give a 200 and
        // m 6, which is kept; alpha 40 and c0 0 give a 10200 and m 318, which goes to the lookup
        // instead.
        int m = a >> 5;
        if (m > 255) {
            m = LinearSamples.lookupScaled(a) & 255;
        }
        return m & 255;
    }
}
