/*
 * Converts rows of 8-bit CMYK pixels, with an optional fifth byte, into four-byte pixels ordered
 * blue, green, red, alpha. Each channel is inverted before ColorPacker.RgbTriple.composeAlpha
 * fills the RGB triple. Rows start sourceLineSize bytes apart in the source and destStride bytes
 * apart in the destination.
 */
package image.color.convert;

class CmykToBgrConverter extends ColorConverter {

    @Override
    protected final void convertRows(byte[] source, int sourceOffset, int sourceBitOffset, int width, int height, byte[] dest, int destOffset, int destStride) {
        // A fifth source channel is copied through as alpha
        int hasAlpha = this.sourceFormat.getChannelCount() == 5 ? 1 : 0;
        // Both scratch arrays are reused for every pixel, and composeAlpha reads cmyk and writes
        // rgb.
        int[] rgb = new int[3];
        int[] cmyk = new int[4];

        for(int row = 0; row < height; ++row) {
            int src = sourceOffset + this.sourceLineSize * row;
            int dst = row * destStride + destOffset;

            for(int x = 0; x < width; ++x) {
                cmyk[0] = 255 - (source[src++] & 255);
                cmyk[1] = 255 - (source[src++] & 255);
                cmyk[2] = 255 - (source[src++] & 255);
                cmyk[3] = 255 - (source[src++] & 255);
                ColorPacker.RgbTriple.composeAlpha(cmyk, rgb);
                dest[dst++] = (byte)rgb[2];
                dest[dst++] = (byte)rgb[1];
                dest[dst++] = (byte)rgb[0];
                // The source index moves past a fifth byte only when the format has one. Otherwise
                // the alpha byte is -1, which has all bits set, that is 255.
                dest[dst++] = (hasAlpha != 0 ? source[src++] : -1);
            }
        }

    }
}
