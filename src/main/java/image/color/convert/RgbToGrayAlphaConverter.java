/*
 * Turns 3-byte blue, green, red pixels into 2-byte gray plus alpha pixels. Each destination row
 * gets 2 * width bytes, laid out as gray then 0xFF.
 */
package image.color.convert;

class RgbToGrayAlphaConverter extends ColorConverter {
    // 24-bit source -> 16bpp gray+alpha, byte-aligned rows (no horizontal
    // offset). Uses the ITU-R BT.709 gray conversion (scale 10000) and emits
    // fully opaque alpha.
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        for (int row = 0; row < height; row++) {
            int srcPos = srcOffset + row * this.sourceLineSize;
            int dstPos = dstOffset + row * dstRowSize;
            for (int x = 0; x < width; x++) {
                // Bytes are read in the order blue, green, red and masked to 0..255.
                int b = src[srcPos++] & 0xFF;
                int g = src[srcPos++] & 0xFF;
                int r = src[srcPos++] & 0xFF;
                // The weights add up to 10000, so the gray byte stays within 0..255. Mid gray
                // (128, 128, 128) gives 1280000 / 10000 = 128.
                dst[dstPos++] = (byte) ((2126 * r + 7152 * g
                        + 722 * b) / 10000);
                // The alpha byte is always 0xFF, whatever the source holds.
                dst[dstPos++] = (byte) 0xFF;
            }
        }
    }
}
