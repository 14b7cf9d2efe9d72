/*
 * Reorders three-byte pixels stored blue, green, red into four-byte red, green, blue, alpha
 * pixels, with alpha set to opaque.
 */
package image.color.convert;

class BgrToRgbaConverter extends ColorConverter
{
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcSkip, final int w, final int h, final byte[] dest, final int destOff, final int destSkip) {
        // Rows step by sourceLineSize in the source and by destSkip in the destination.
        for (int y = 0, srcRow = srcOff, destRow = destOff; y < h; ++y, srcRow += this.sourceLineSize, destRow += destSkip) {
            for (int x = 0, srcPos = srcRow, destPos = destRow; x < w; ++x) {
                final byte b = src[srcPos++];
                final byte g = src[srcPos++];
                final byte r = src[srcPos++];
                dest[destPos++] = r;
                dest[destPos++] = g;
                dest[destPos++] = b;
                // -1 is the byte 0xFF.
                dest[destPos++] = -1;
            }
        }
    }
}
