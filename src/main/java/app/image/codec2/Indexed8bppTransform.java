/*
 * The pixel transform PixelOpFactory builds for 8-bit indexed (format 198659); all of the
 * work is done by AnnotationFilter.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class Indexed8bppTransform extends AnnotationFilter {
    public Indexed8bppTransform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
