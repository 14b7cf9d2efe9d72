/*
 * Reduces four-byte pixels read as b, g, r, alpha to one luma byte each, dropping alpha.
 */
package image.color.convert;

class GrayscaleConverter extends ColorConverter {

    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcLeft,
            int nCols, int nRows, byte[] dst, int dstOffset, int dstWidth) {
        for(int i = 0;  i < nRows;  i++) {
            int iter = srcOffset + i*sourceLineSize;
            int target = i*dstWidth + dstOffset;
            for(int j = 0;  j < nCols;  j++) {
                byte b = src[iter++];
                byte g = src[iter++];
                byte r = src[iter++];
                iter++; // ignore alpha
                // luma with Rec. 709 weights
                dst[target++] = (byte) ((7152*(g & 255) + 2126*(r & 255) +
                        722*(b & 255)) / 10000);
            }
        }
    }

}
