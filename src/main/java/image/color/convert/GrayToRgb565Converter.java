/*
 * Expands 16-bit gray pixels into a two-byte packed color per pixel, row by row. The color is
 * built by `ColorPacker.packRgb555Bytes` from the gray byte given for all three components.
 */
package image.color.convert;

class GrayToRgb565Converter extends ColorConverter {
    // Takes the first byte of each 16-bit gray source pixel, uses it for all
    // three color components and stores the packed 16-bit color low byte first.
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        for (int row = 0; row < height; row++) {
            int srcPos = srcOffset + row * this.sourceLineSize;
            int dstPos = dstOffset + row * dstRowSize;
            for (int x = 0; x < width; x++) {
                // Only the first byte of each 2-byte source pixel is used; the `+= 2` below skips
                // the second.
                byte gray = src[srcPos];
                int color = ColorPacker.packRgb555Bytes(gray, gray, gray);
                // The cast keeps the low 8 bits, so each pixel is written low byte then high byte.
                dst[dstPos++] = (byte) color;
                dst[dstPos++] = (byte) ((color >> 8) & 0xFF);
                srcPos += 2;
            }
        }
    }
}
