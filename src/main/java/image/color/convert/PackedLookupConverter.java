/*
 * Maps three-byte pixels to three-byte pixels through the inherited lookup table, each output byte
 * drawing one 256-entry block per input byte. Source rows step sourceLineSize from index 0, and
 * output runs from index 0 three bytes per pixel, so srcOffset, dstOffset and dstStride are not
 * read.
 */
package image.color.convert;

class PackedLookupConverter extends LookupBasedConverter {
    // Each output byte is the sum of three lookup entries, scaled down by 2^16.
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcBits, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        int dstPos = 0;
        for (int y = 0; y < height; y++) {
            int srcPos = this.sourceLineSize * y;
            int x = 0;
            while (x < width) {
                int srcPos2 = srcPos + 1;
                int c0 = src[srcPos] & 255;
                int srcPos3 = srcPos2 + 1;
                int c1 = src[srcPos2] & 255;
                int c2 = src[srcPos3] & 255;
                int dstPos2 = dstPos + 1;
                int[] table = this.lookup;
                // A sum of 0x00C80000 shifted by 16 gives 200; the byte cast keeps the low eight
                // bits.
                dst[dstPos] = (byte) ((table[c2] + table[c1 + 256] + table[c0 + 512]) >> 16);
                int dstPos3 = dstPos2 + 1;
                dst[dstPos2] = (byte) ((table[c2 + 768] + table[c1 + 1024] + table[c0 + 1280]) >> 16);
                dst[dstPos3] = (byte) ((table[c2 + 1280] + table[c1 + 1536] + table[c0 + 1792]) >> 16);
                x++;
                srcPos = srcPos3 + 1;
                dstPos = dstPos3 + 1;
            }
        }
    }
}
