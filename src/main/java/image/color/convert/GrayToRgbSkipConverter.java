/*
 * Turns 16-bit gray pixels into 3-byte pixels by repeating the first byte, walking padded rows by
 * `sourceLineSize` and `dstRowSize`.
 */
package image.color.convert;

class GrayToRgbSkipConverter extends ColorConverter {
    // Replicates the first byte of each 16-bit source pixel into three
    // destination bytes; the second byte is dropped.
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        for (int row = 0; row < height; row++) {
            // `sourceLineSize` is used as the stride, so padding after each source row is skipped.
            int srcPos = srcOffset + row * this.sourceLineSize;
            int dstPos = dstOffset + row * dstRowSize;
            for (int x = 0; x < width; x++) {
                // Only the first byte of each pixel is read; the `+= 2` below steps over the
                // second.
                byte b = src[srcPos];
                dst[dstPos++] = b;
                dst[dstPos++] = b;
                dst[dstPos++] = b;
                srcPos += 2;
            }
        }
    }

}
