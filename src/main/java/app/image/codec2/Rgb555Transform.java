/*
 * The pixel transform PixelOpFactory builds for 16-bit RGB 555 (format 135173); all of the
 * work is done by IndexedPixelDecoder.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class Rgb555Transform extends IndexedPixelDecoder {
    public Rgb555Transform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
