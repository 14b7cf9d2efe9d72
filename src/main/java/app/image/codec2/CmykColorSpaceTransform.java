/*
 * The pixel transform PixelOpFactory builds for CMYK (format 8207) whose image colour space passes PixelOpFactory's colour space test (a YccConverter): the
 * pixels run through that colour space; all of the work is done by
 * YcckToCmykConverter.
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
