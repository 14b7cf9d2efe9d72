/*
 * The pixel transform PixelOpFactory builds for 16-bit ARGB 1555 (format 397319); all of the
 * work is done by MacGlyphMapper.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class Argb1555Transform extends MacGlyphMapper {
    public Argb1555Transform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
