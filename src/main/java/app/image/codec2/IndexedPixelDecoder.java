/*
 * Indexed-pixel decoder that takes its column stride from the indexed format table of
 * FormatMapper.
 */
package app.image.codec2;

import app.imaging.lock.LockSpec;
import app.canvas.Bitmap2;
import app.image.format.FormatMapper;
import app.image.metafile.LockedRaster;

public class IndexedPixelDecoder extends GlyphIdConstants
{
    public IndexedPixelDecoder(Bitmap2 image, LockSpec area, LockedRaster raster)
    {
        super(image, area, raster);
    }

    @Override
    protected final int setColumnStride(int index)
    {
        return FormatMapper.mapIndexedPixelFormat(index);
    }
}
