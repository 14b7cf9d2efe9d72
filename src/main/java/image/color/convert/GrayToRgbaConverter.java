/*
 * Expands each pixel's first byte into three equal color bytes plus an alpha byte of 0xFF; source
 * pixels are two bytes apart, so the second byte of each is skipped.
 */
package image.color.convert;

class GrayToRgbaConverter extends ColorConverter {
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcBits, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        for (int y = 0; y < height; y++) {
            int srcPos = this.sourceLineSize * y + srcOffset;
            int dstPos = y * dstStride + dstOffset;
            for (int x = 0; x < width; x++) {
                byte b = src[srcPos];
                int dstPos2 = dstPos + 1;
                dst[dstPos] = b;
                int dstPos3 = dstPos2 + 1;
                dst[dstPos2] = b;
                int dstPos4 = dstPos3 + 1;
                dst[dstPos3] = b;
                dstPos = dstPos4 + 1;
                dst[dstPos4] = -1;
                srcPos += 2;
            }
        }
    }
}
