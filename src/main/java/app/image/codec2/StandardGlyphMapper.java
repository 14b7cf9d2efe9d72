/*
 * Supplies the mapIndex hook of AnnotationPredicate by mapping each pixel code through
 * XmlNodeBase.mapStandardIndex.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.imaging.lock.LockSpec;
import app.pixels.XmlNodeBase;

public class StandardGlyphMapper extends AnnotationPredicate {
    public StandardGlyphMapper(Bitmap2 bitmap, LockSpec spec) {
        super(bitmap, spec);
    }

    @Override
    protected final int mapIndex(int pixelCode) {
        return XmlNodeBase.mapStandardIndex(pixelCode);
    }
}
