/*
 * Converter whose only change from GlyphIdConstants is the column stride: the bytes-per-line value
 * is replaced by ColorLookup.lookup of that value.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.imaging.lock.LockSpec;
import app.image.lookup.ColorLookup;
import app.image.metafile.LockedRaster;

/**
 * Applies the color lookup table to every value.
 */
public class LookupIndexConverter extends GlyphIdConstants {

    public LookupIndexConverter(Bitmap2 b, LockSpec lockSpec, LockedRaster raster) {
        super(b, lockSpec, raster);
    }

    @Override
    protected final int setColumnStride(int bytesPerLine) {
        return ColorLookup.lookup(bytesPerLine);
    }
}
