/*
 * Turns four-byte source pixels into two-byte gray-plus-alpha pixels. Each source byte is
 * inverted, ColorPacker.RgbTriple.composeAlpha turns the four values into three channels, and
 * those are reduced to one luminance byte.
 */
package image.color.convert;

class InvertGrayAlphaConverter extends ColorConverter
{
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcSkip, final int w, final int h, final byte[] dest, final int destOff, final int destSkip) {
        // Scratch arrays reused for every pixel: composeAlpha reads pixel and fills framebuffer.
        final int[] framebuffer = new int[3];
        final int[] pixel = new int[4];
        // Source rows advance by sourceLineSize, not by srcSkip; destination rows advance by
        // destSkip.
        for (int y = 0, srcRow = srcOff, destRow = destOff; y < h; ++y, srcRow += this.sourceLineSize, destRow += destSkip) {
            for (int x = 0, destPos = destRow, srcPos = srcRow; x < w; ++x) {
                // The mask first brings the signed byte into 0..255; inversion then maps 0 to 255
                // and 255 to 0.
                pixel[0] = 255 - (src[srcPos++] & 0xFF);
                pixel[1] = 255 - (src[srcPos++] & 0xFF);
                pixel[2] = 255 - (src[srcPos++] & 0xFF);
                pixel[3] = 255 - (src[srcPos++] & 0xFF);
                ColorPacker.RgbTriple.composeAlpha(pixel, framebuffer);
                // luminance from the converted RGB, followed by an opaque alpha byte
                dest[destPos++] = (byte)((framebuffer[0] * 2126 + framebuffer[1] * 7152 + framebuffer[2] * 722) / 10000);
                dest[destPos++] = -1;
            }
        }
    }
}
