/*
 * The pixel transform PixelOpFactory builds for CMYK (format 8207) when the image's colour space
 * passes its colour space test, which must mean a YccConverter: YcckToCmykConverter, which does
 * all of the work, casts the image's colour space to YccConverter.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class CmykColorSpaceTransform extends YcckToCmykConverter {
    public CmykColorSpaceTransform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
