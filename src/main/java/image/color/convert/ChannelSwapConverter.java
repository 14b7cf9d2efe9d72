/*
 * Swaps the first and third bytes of each four-byte pixel and copies the second and fourth
 * unchanged, row by row, with source rows sourceLineSize apart and destination rows dstWidth
 * apart.
 */
package image.color.convert;

class ChannelSwapConverter extends ColorConverter {

    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcLeft,
            int nCols, int nRows, byte[] dst, int dstOffset, int dstWidth) {
        for(int i = 0;  i < nRows;  i++) {
            int iter = i*sourceLineSize + srcOffset;
            int target = i*dstWidth + dstOffset;
            for(int j = 0;  j < nCols;  j++) {
                byte r = src[iter++];
                byte g = src[iter++];
                byte b = src[iter++];
                byte a = src[iter++];
                // Writing b, g, r in this order reverses the outer channels, so a pixel
                // 10,20,30,40 becomes 30,20,10,40.
                dst[target++] = b;
                dst[target++] = g;
                dst[target++] = r;
                dst[target++] = a;
            }
        }
    }

}
