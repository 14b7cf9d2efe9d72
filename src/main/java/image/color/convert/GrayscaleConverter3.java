/*
 * Reduces three-byte pixels to one gray byte with a weighted sum.
 */
package image.color.convert;

class GrayscaleConverter3 extends ColorConverter
{
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcSkip, final int w, final int h, final byte[] dest, final int destOff, final int destSkip) {
        for (int y = 0; y < h; ++y) {
            int srcPos = srcOff + y * this.sourceLineSize;
            int destPos = destOff + y * destSkip;
            for (int x = 0; x < w; ++x) {
                final int r = src[srcPos++] & 0xFF;
                final int g = src[srcPos++] & 0xFF;
                final int b = src[srcPos++] & 0xFF;
                // Weights 0.0722, 0.7152 and 0.2126 apply to the first, second and third byte and
                // sum to 1, so the result stays within 0..255. For example, (255, 0, 0) gives
                // 722*255/10000 = 18.
                dest[destPos++] = (byte)(((r * 722 + g * 7152 + b * 2126) / 10000 & 0xFF));
            }
        }
    }
}
