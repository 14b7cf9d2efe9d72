/*
 * The pixel transform PixelOpFactory builds for 16-bit RGB 565 (format 135174); all of the
 * work is done by LookupIndexConverter.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class Rgb565Transform extends LookupIndexConverter {
    public Rgb565Transform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
