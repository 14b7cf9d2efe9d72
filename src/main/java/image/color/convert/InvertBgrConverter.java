/*
 * Reads four-byte pixels and inverts each byte, then lets composeAlpha produce an RGB triple. The
 * triple is written as three bytes in reverse order, so the output is BGR with no alpha.
 */
package image.color.convert;

class InvertBgrConverter extends ColorConverter
{
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcSkip, final int w, final int h, final byte[] dest, final int destOff, final int destSkip) {
        final int[] framebuffer = new int[3];
        // Reused for every pixel; each call to composeAlpha overwrites framebuffer.
        final int[] pixel = new int[4];
        for (int y = 0, srcRow = srcOff, destRow = destOff; y < h; ++y, srcRow += this.sourceLineSize, destRow += destSkip) {
            for (int x = 0, srcPos = srcRow, destPos = destRow; x < w; ++x) {
                pixel[0] = 255 - (src[srcPos++] & 0xFF);
                pixel[1] = 255 - (src[srcPos++] & 0xFF);
                pixel[2] = 255 - (src[srcPos++] & 0xFF);
                pixel[3] = 255 - (src[srcPos++] & 0xFF);
                ColorPacker.RgbTriple.composeAlpha(pixel, framebuffer);
                // framebuffer[2] goes first, which reverses the order used by InvertRgbConverter.
                dest[destPos++] = (byte)framebuffer[2];
                dest[destPos++] = (byte)framebuffer[1];
                dest[destPos++] = (byte)framebuffer[0];
            }
        }
    }
}
