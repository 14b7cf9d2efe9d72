/*
 * Expands three-byte pixels to four bytes by copying the three source bytes in order and appending
 * -1, a byte with all bits set. Rows are found with sourceLineSize and destStride.
 */
package image.color.convert;

class OpaqueAlphaConverter extends ColorConverter {
    @Override
    protected final void convertRows(byte[] source, int sourceOffset, int sourceBitOffset, int width, int height, byte[] dest, int destOffset, int destStride) {
        for(int row = 0; row < height; ++row) {
            int src = sourceOffset + this.sourceLineSize * row;
            int dst = row * destStride + destOffset;

            for(int x = 0; x < width; ++x) {
                dest[dst] = source[src++];
                dest[++dst] = source[src++];
                dest[++dst] = source[src++];
                dest[++dst] = -1;
                ++dst;
            }
        }

    }
}
