/*
 * Copies four-byte pixels to three-byte pixels, keeping the first three bytes unchanged and
 * discarding the fourth.
 */
package image.color.convert;

class RgbDropAlphaConverter extends ColorConverter
{
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcSkip, final int w, final int h, final byte[] dest, final int destOff, final int destSkip) {
        for (int y = 0; y < h; ++y) {
            // Both row starts are recomputed from y, using sourceLineSize for the source and
            // destSkip for the destination; srcSkip is never read.
            for (int x = 0, srcPos = srcOff + this.sourceLineSize * y, destPos = destOff + destSkip * y; x < w; ++x) {
                final byte r = src[srcPos++];
                final byte g = src[srcPos++];
                final byte b = src[srcPos++];
                // skip the fourth byte
                srcPos++;
                dest[destPos++] = r;
                dest[destPos++] = g;
                dest[destPos++] = b;
            }
        }
    }
}
