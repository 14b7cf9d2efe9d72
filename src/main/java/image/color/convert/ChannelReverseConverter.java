/*
 * Converts four-byte pixels into three-byte pixels by writing the first three source bytes in
 * reverse order. Rows are located with sourceLineSize and destStride.
 */
package image.color.convert;

class ChannelReverseConverter extends ColorConverter {
    @Override
    protected final void convertRows(byte[] source, int sourceOffset, int sourceBitOffset, int width, int height, byte[] dest, int destOffset, int destStride) {
        for(int row = 0; row < height; ++row) {
            int src = sourceOffset + this.sourceLineSize * row;
            int dst = row * destStride + destOffset;

            for(int x = 0; x < width; ++x) {
                byte first = source[src++];
                byte second = source[src++];
                byte third = source[src++];
                // Each pixel advances the source four bytes and the destination three, so a row of
                // width w writes 3w bytes.
                dest[dst++] = third;
                dest[dst++] = second;
                dest[dst++] = first;
                // The fourth source byte is dropped
                ++src;
            }
        }

    }
}
