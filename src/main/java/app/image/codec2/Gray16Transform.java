/*
 * The pixel transform PixelOpFactory builds for 16-bit grayscale (format 1052676); all of the
 * work is done by GrayToRgbDecoder.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class Gray16Transform extends GrayToRgbDecoder {
    public Gray16Transform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
