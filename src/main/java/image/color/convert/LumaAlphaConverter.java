/*
 * Turns four-byte pixels into two-byte gray-plus-alpha pixels, reading rows sourceLineSize apart
 * and writing them dstStride apart.
 */
package image.color.convert;

class LumaAlphaConverter extends ColorConverter {
    // Rec. 709 luma from the first three bytes; the fourth byte is copied as alpha.
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcBits, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        for (int y = 0; y < height; y++) {
            int srcPos = this.sourceLineSize * y + srcOffset;
            int dstPos = y * dstStride + dstOffset;
            int x = 0;
            while (x < width) {
                int srcPos2 = srcPos + 1;
                byte b = src[srcPos];
                int srcPos3 = srcPos2 + 1;
                byte b2 = src[srcPos2];
                int srcPos4 = srcPos3 + 1;
                byte b3 = src[srcPos3];
                byte b4 = src[srcPos4];
                int dstPos2 = dstPos + 1;
                // Weights are 2126 on the third byte, 7152 on the second and 722 on the first,
                // with truncating division: bytes 0, 0, 255 give 255*2126/10000 = 54, all 255 give
                // 255, and the largest sum 2550000 fits in an int.
                dst[dstPos] = (byte) ((((b3 & 255) * 2126) + ((b2 & 255) * 7152) + ((b & 255) * 722)) / 10000);
                dstPos = dstPos2 + 1;
                dst[dstPos2] = b4;
                x++;
                srcPos = srcPos4 + 1;
            }
        }
    }
}
