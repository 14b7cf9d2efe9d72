/*
 * The pixel transform PixelOpFactory builds for 24-bit RGB (format 137224); all of the
 * work is done by AbstractValue.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class Rgb24Transform extends AbstractValue {
    public Rgb24Transform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
