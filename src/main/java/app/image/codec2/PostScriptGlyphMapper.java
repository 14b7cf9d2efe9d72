/*
 * Supplies the mapIndex hook of AnnotationPredicate by mapping each pixel code through
 * XmlNodeBase.mapPostScriptIndex.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.imaging.lock.LockSpec;
import app.pixels.XmlNodeBase;

public class PostScriptGlyphMapper extends AnnotationPredicate {
    public PostScriptGlyphMapper(Bitmap2 bitmap, LockSpec spec) {
        super(bitmap, spec);
    }

    @Override
    protected final int mapIndex(int pixelCode) {
        return XmlNodeBase.mapPostScriptIndex(pixelCode);
    }
}
