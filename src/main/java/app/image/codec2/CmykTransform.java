/*
 * The pixel transform PixelOpFactory builds for CMYK (format 8207) with any other colour space;
 * all of the work is done by CmykToArgbReader, which converts through its own CMYK colour space.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class CmykTransform extends CmykToArgbReader {
    public CmykTransform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
