/*
 * Decoder whose per-index colour lookup always throws UnsupportedOperationException, so any
 * inherited path that calls toArgb rejects conversion from grayscale to RGB.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class GrayToRgbDecoder extends GlyphIdConstants {
    public GrayToRgbDecoder(Bitmap2 bitmap2, LockSpec lockSpec, LockedRaster lockedRaster) {
        super(bitmap2, lockSpec, lockedRaster);
    }

    @Override
    protected final int toArgb(int index) {
        throw new UnsupportedOperationException("Operation converting Grayscale to RGB is not supported");
    }
}
