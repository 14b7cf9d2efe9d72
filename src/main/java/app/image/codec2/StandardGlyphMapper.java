/*
 * Encoder for 16-bit packed pixels written low byte first: mapIndex turns ARGB into a pixel of the
 * locked format through the format's channel masks (MaskedPixels.fromArgb).
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.imaging.lock.LockSpec;

public class StandardGlyphMapper extends AnnotationPredicate {
    public StandardGlyphMapper(Bitmap2 bitmap, LockSpec spec) {
        super(bitmap, spec);
    }

    @Override
    protected final int mapIndex(int pixelCode) {
        return MaskedPixels.fromArgb(getFormat(), pixelCode);
    }
}
