/*
 * Reduces 3-byte pixels, stored blue, green, red, to one gray byte each, walking source rows by
 * `sourceLineSize` and destination rows by `dstRowSize`.
 */
package image.color.convert;

class RgbLumaConverter extends ColorConverter {
    // 24-bit source -> 8-bit luminance, byte-aligned rows (no horizontal
    // offset). The three channels are weighted with the ITU-R BT.709
    // coefficients in fixed-point (scale 10000).
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        for (int row = 0; row < height; row++) {
            int srcPos = srcOffset + row * this.sourceLineSize;
            int dstPos = dstOffset + row * dstRowSize;
            for (int x = 0; x < width; x++) {
                // Each channel is masked to 0..255 so that signed bytes do not give negative
                // weights.
                int b = src[srcPos++] & 0xFF;
                int g = src[srcPos++] & 0xFF;
                int r = src[srcPos++] & 0xFF;
                // The weights add up to 10000, so white (255, 255, 255) gives exactly 255. Pure
                // green gives 7152 * 255 / 10000 = 182, since the division truncates.
                dst[dstPos++] = (byte) ((2126 * r + 7152 * g
                        + 722 * b) / 10000);
            }
        }
    }
}
