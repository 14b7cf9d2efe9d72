/*
 * Converts three-byte pixels to four bytes using an RGB-to-CMYK split. The inverted channels c, m
 * and j lose their common part k and are rescaled by 1 - k, and k itself becomes the fourth byte.
 * All arithmetic is done in doubles on a 0..1 scale.
 */
package image.color.convert;

import app.numeric.MathUtil;
import app.arrays.TypeUtil;

public class HslTransformConverter extends ColorConverter
{
    // RGB to CMYK: k is the smallest of the inverted channels
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcSkip, final int w, final int h, final byte[] dest, final int destOff, final int destSkip) {
        this.sourceFormat.getChannelCount();
        for (int y = 0, srcRow = srcOff, destRow = destOff; y < h; ++y, srcRow += this.sourceLineSize, destRow += destSkip) {
            for (int x = 0, srcPos = srcRow, destPos = destRow; x < w; ++x) {
                final double c = 1.0 - (src[srcPos++] & 0xFF) / 255.0;
                final double m = 1.0 - (src[srcPos++] & 0xFF) / 255.0;
                final double j = 1.0 - (src[srcPos++] & 0xFF) / 255.0;
                // The minimum also includes 1.0, so k never exceeds 1. For source (51, 102, 204),
                // c=0.8, m=0.6, j=0.2 and k=0.2.
                final double k = MathUtil.minDouble(MathUtil.minDouble(MathUtil.minDouble(1.0, c), m), j);
                double r;
                double g;
                double b;
                // A black pixel makes k about 1, which would leave 1 - k near zero as a divisor,
                // so the three outputs are set to 0 instead.
                if (MathUtil.abs(k - 1.0) < 0.001) {
                    r = 0.0;
                    g = 0.0;
                    b = 0.0;
                }
                else {
                    // Continuing the example: r=(0.8-0.2)/0.8=0.75, g=0.5 and b=0. Scaled by 255
                    // these give 191.25, 127.5 and 0, plus k*255=51, before byte conversion.
                    r = (c - k) / (1.0 - k);
                    g = (m - k) / (1.0 - k);
                    b = (j - k) / (1.0 - k);
                }
                // Each value is clamped to 0..255 before TypeUtil.toByte.
                dest[destPos++] = TypeUtil.toByte(MathUtil.maxDouble(0.0, MathUtil.minDouble(255.0, r * 255.0)));
                dest[destPos++] = TypeUtil.toByte(MathUtil.maxDouble(0.0, MathUtil.minDouble(255.0, g * 255.0)));
                dest[destPos++] = TypeUtil.toByte(MathUtil.maxDouble(0.0, MathUtil.minDouble(255.0, b * 255.0)));
                dest[destPos++] = TypeUtil.toByte(MathUtil.maxDouble(0.0, MathUtil.minDouble(255.0, k * 255.0)));
            }
        }
    }
}
