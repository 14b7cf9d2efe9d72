/*
 * Reads 4-byte CMYK pixels, inverts every channel and turns them into RGB with
 * `ColorPacker.RgbTriple.composeAlpha`. It then packs the result with `ColorPacker.packRgb555`
 * into two destination bytes per pixel.
 */
package image.color.convert;

class ContentWriter extends ColorConverter {
    // Inverts each 8-bit CMYK channel (255 - value), converts the result to
    // RGB and packs it into a 16-bit value, stored as two bytes (low, high).
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        // Both scratch arrays are created once per call and overwritten for every pixel, so no
        // state carries over between pixels.
        int[] rgbForTwo = new int[3];
        int[] cmykAlpha = new int[4];
        for (int row = 0; row < height; row++) {
            int srcPos = srcOffset + row * this.sourceLineSize;
            int dstPos = dstOffset + row * dstRowSize;
            for (int col = 0; col < width; col++) {
                int cAlpha = src[srcPos++] & 0xFF;
                // The inversion maps 0 to 255 and 255 to 0, so a stored 0 enters `composeAlpha` as
                // 255.
                cmykAlpha[0] = 0xFF - cAlpha;
                int mAlpha = src[srcPos++] & 0xFF;
                cmykAlpha[1] = 0xFF - mAlpha;
                int yAlpha = src[srcPos++] & 0xFF;
                cmykAlpha[2] = 0xFF - yAlpha;
                int kAlpha = src[srcPos++] & 0xFF;
                cmykAlpha[3] = 0xFF - kAlpha;

                // `composeAlpha` reads the four inverted channels and leaves the three components
                // in `rgbForTwo` indexes 0 to 2.
                ColorPacker.RgbTriple.composeAlpha(cmykAlpha, rgbForTwo);

                int current = ColorPacker.packRgb555(rgbForTwo[0], rgbForTwo[1], rgbForTwo[2]);
                // The packed value is written low byte first.
                dst[dstPos++] = (byte) current;
                dst[dstPos++] = (byte) ((current >> 8) & 0xFF);
            }
        }
    }
}
