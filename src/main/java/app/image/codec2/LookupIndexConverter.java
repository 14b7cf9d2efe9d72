/*
 * Decoder for 16-bit packed pixels read low byte first: toArgb turns a pixel of the locked
 * format into ARGB through the format's channel masks (MaskedPixels.toArgb).
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.imaging.lock.LockSpec;
import app.image.metafile.LockedRaster;

/**
 * Applies the color lookup table to every value.
 */
public class LookupIndexConverter extends GlyphIdConstants {

    public LookupIndexConverter(Bitmap2 b, LockSpec lockSpec, LockedRaster raster) {
        super(b, lockSpec, raster);
    }

    @Override
    protected final int toArgb(int pixel) {
        return MaskedPixels.toArgb(getFormat(), pixel);
    }
}
