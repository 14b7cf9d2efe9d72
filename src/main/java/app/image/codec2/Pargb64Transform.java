/*
 * The pixel transform PixelOpFactory builds for 64-bit premultiplied ARGB (format 1851406); all of the
 * work is done by PackedArgbConverter.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;

public class Pargb64Transform extends PackedArgbConverter {
    public Pargb64Transform(Bitmap2 image, LockSpec spec, LockedRaster raster) {
        super(image, spec, raster);
    }
}
