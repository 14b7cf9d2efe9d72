/*
 * Encoder for 16-bit packed pixels written low byte first: mapIndex turns ARGB into a pixel of the
 * locked format through the format's channel masks (MaskedPixels.fromArgb).
 */
package app.image.codec2;

import app.imaging.lock.LockSpec;
import app.canvas.Bitmap2;

public class Int32PixelConverter extends AnnotationPredicate
{
    public Int32PixelConverter(Bitmap2 image, LockSpec area)
    {
        super(image, area);
    }

    @Override
    protected final int mapIndex(int index)
    {
        return MaskedPixels.fromArgb(getFormat(), index);
    }
}
