/*
 * The pixel transform PixelOpFactory builds for 1-bit indexed (format 196865); all of the
 * work is done by BitPackedDecoder.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class Indexed1bppTransform extends BitPackedDecoder {
    public Indexed1bppTransform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
