/*
 * Supplies the getFont hook of GlyphIdConstants by mapping each decoded pixel code through
 * XmlNodeBase.mapMacIndex. All construction arguments pass straight to the superclass.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.imaging.lock.LockSpec;
import app.pixels.XmlNodeBase;

public class MacGlyphMapper extends GlyphIdConstants {
    public MacGlyphMapper(Bitmap2 bitmap, LockSpec spec, LockedRaster raster) {
        super(bitmap, spec, raster);
    }

    @Override
    protected final int getFont(int pixelCode) {
        return XmlNodeBase.mapMacIndex(pixelCode);
    }
}
