/*
 * Narrows 16-bit samples to 8 bits by scaling each value onto 0..255, then forwards the halved
 * buffer to the wrapped converter.
 */
package codec.pixel.unpack;

import app.array2.MathOps;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class Convert16To8Bit implements PixelConverter {
    private final PixelConverter next;

    /**
     * The raw flag is accepted to match the other stages but is not stored or used.
     */
    public Convert16To8Bit(boolean raw, PixelConverter pixelConverter) {
        this.next = pixelConverter;
    }

    @Override
    public void convert(Rect2 geom, byte[] pix, Point2 dim, Point2 sz, ImageState indexed) {
        // Each output byte comes from one input pair, so the output is half the input length.
        byte[] pix2 = new byte[(pix.length + 1) / 2];
        int s = 0;
        int sbyte = 0;
        // The whole buffer is treated as one flat stream, so the row layout in geom is never
        // consulted.
        while (s < pix.length) {
            // big-endian 16-bit sample scaled to 0..255 and rounded
            pix2[sbyte] = TypeUtil.toByte(MathOps.floor((((pix[s] & 255) << 8)
                    + (pix[s + 1] & 255)) * 0.003891 + 0.5));
            s += 2;
            sbyte++;
        }
        this.next.convert(geom, pix2, dim, sz, indexed);
    }

    @Override
    public void convertUnpalettized(Rect2 geom, byte[] pix, Point2 dim, Point2 sz) {
        convert(geom, pix, dim, sz, null);
    }
}
