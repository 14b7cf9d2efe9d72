/*
 * Converts inverted four-component pixels to RGBA. Each of the four source bytes is inverted,
 * composeAlpha turns them into an RGB triple, and a fourth byte carries either an alpha byte taken
 * from the source or full opacity.
 */
package image.color.convert;

public class InvertRgbKeepAlphaConverter extends ColorConverter
{
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcSkip, final int w, final int h, final byte[] dest, final int destOff, final int destSkip) {
        // a five-component source carries an extra alpha byte per pixel
        final boolean srcHasAlpha = this.sourceFormat.getChannelCount() == 5;
        // Scratch buffers shared by all pixels of the call; composeAlpha overwrites framebuffer
        // each time.
        final int[] framebuffer = new int[3];
        final int[] pixel = new int[4];
        // The source stride per pixel is 4 bytes, or 5 when srcHasAlpha, because the extra byte is
        // consumed below. Rows step by sourceLineSize.
        for (int y = 0, srcRow = srcOff, destRow = destOff; y < h; ++y, srcRow += this.sourceLineSize, destRow += destSkip) {
            for (int x = 0, destPos = destRow, srcPos = srcRow; x < w; ++x) {
                pixel[0] = 255 - (src[srcPos++] & 0xFF);
                pixel[1] = 255 - (src[srcPos++] & 0xFF);
                pixel[2] = 255 - (src[srcPos++] & 0xFF);
                pixel[3] = 255 - (src[srcPos++] & 0xFF);
                ColorPacker.RgbTriple.composeAlpha(pixel, framebuffer);
                dest[destPos++] = (byte)framebuffer[0];
                dest[destPos++] = (byte)framebuffer[1];
                dest[destPos++] = (byte)framebuffer[2];
                byte alpha;
                if (srcHasAlpha) {
                    // The fifth source byte is copied unchanged and is not inverted like the other
                    // four.
                    alpha = src[srcPos++];
                }
                else {
                    // -1 is the byte 0xFF, fully opaque.
                    alpha = -1;
                }
                dest[destPos++] = alpha;
            }
        }
    }
}
