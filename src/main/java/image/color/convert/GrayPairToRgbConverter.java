/*
 * Expands 16-bit gray pixels to 3-byte pixels with equal components, row by row over padded
 * strides. Each destination row needs 3 * width bytes.
 */
package image.color.convert;

class GrayPairToRgbConverter extends ColorConverter {
    // 16-bit source pixels, byte-aligned rows (no horizontal offset). The first
    // byte of each source pixel is replicated into three destination bytes.
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        for (int row = 0; row < height; row++) {
            // Rows are `sourceLineSize` bytes apart, so any padding at the end of a source row is
            // skipped.
            int srcPos = srcOffset + row * this.sourceLineSize;
            int dstPos = dstOffset + row * dstRowSize;
            for (int x = 0; x < width; x++) {
                // Only the even byte of each pixel is read; stepping by 2 below drops the odd
                // byte.
                byte b = src[srcPos];
                dst[dstPos++] = b;
                dst[dstPos++] = b;
                dst[dstPos++] = b;
                srcPos += 2;
            }
        }
    }
}
