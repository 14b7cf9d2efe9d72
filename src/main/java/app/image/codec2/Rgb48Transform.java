/*
 * The pixel transform PixelOpFactory builds for 48-bit RGB (format 1060876); all of the
 * work is done by PackedRgbConverter.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class Rgb48Transform extends PackedRgbConverter {
    public Rgb48Transform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
