/*
 * Decoder for 16-bit packed pixels read low byte first: toArgb turns a pixel of the locked
 * format into ARGB through the format's channel masks (MaskedPixels.toArgb).
 */
package app.image.codec2;

import app.imaging.lock.LockSpec;
import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;

public class IndexedPixelDecoder extends GlyphIdConstants
{
    public IndexedPixelDecoder(Bitmap2 image, LockSpec area, LockedRaster raster)
    {
        super(image, area, raster);
    }

    @Override
    protected final int toArgb(int index)
    {
        return MaskedPixels.toArgb(getFormat(), index);
    }
}
