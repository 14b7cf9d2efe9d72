/*
 * Reads four-byte pixels and inverts every byte, then lets composeAlpha turn the four values into
 * an RGB triple. The triple is written as three bytes in R, G, B order, without alpha.
 */
package image.color.convert;

public class InvertRgbConverter extends ColorConverter
{
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcSkip, final int w, final int h, final byte[] dest, final int destOff, final int destSkip) {
        final int[] framebuffer = new int[3];
        // Scratch arrays reused for every pixel: pixel is the input and framebuffer the output of
        // composeAlpha.
        final int[] pixel = new int[4];
        // Source rows step by sourceLineSize and destination rows by destSkip. Each pixel consumes
        // 4 source bytes and produces 3.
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
            }
        }
    }
}
