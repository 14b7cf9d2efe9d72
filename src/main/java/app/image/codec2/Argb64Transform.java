/*
 * The pixel transform PixelOpFactory builds for 64-bit ARGB (format 3424269); all of the
 * work is done by PackedIntReader.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class Argb64Transform extends PackedIntReader {
    public Argb64Transform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
