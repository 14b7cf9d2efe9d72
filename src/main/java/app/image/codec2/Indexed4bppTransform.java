/*
 * The pixel transform PixelOpFactory builds for 4-bit indexed (format 197634); all of the
 * work is done by Packed4BitDecoder.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class Indexed4bppTransform extends Packed4BitDecoder {
    public Indexed4bppTransform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
