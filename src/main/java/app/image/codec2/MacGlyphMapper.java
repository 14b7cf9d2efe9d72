/*
 * Decoder for 16-bit packed pixels read low byte first: toArgb turns a pixel of the locked
 * format into ARGB through the format's channel masks (MaskedPixels.toArgb).
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class MacGlyphMapper extends GlyphIdConstants {
    public MacGlyphMapper(Bitmap2 bitmap, LockSpec spec, LockedRaster raster) {
        super(bitmap, spec, raster);
    }

    @Override
    protected final int toArgb(int pixelCode) {
        return MaskedPixels.toArgb(getFormat(), pixelCode);
    }
}
