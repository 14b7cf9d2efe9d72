/*
 * Each four-byte pixel is converted in floating point, subtracted from 255 and clamped to 0..255
 * before being stored as a byte.
 */
package image.color.convert;

import app.array2.MathOps;

/**
 * Converts YCbCr samples into inverted RGB samples, passing the fourth
 * byte of each pixel through unchanged.
 */
public class YCbCrToRgbConverter extends ColorConverter {

    @Override
    protected final void convertRows(byte[] src, int srcOffset,
            int srcLeft, int nCols, int nRows, byte dst[], int dstOffset,
            int dstWidth) {
        for(int i = 0;  i < nRows;  i++) {
            int iter = srcOffset + i*sourceLineSize;
            int target = i*dstWidth + dstOffset;
            for(int j = 0;  j < nCols;  j++) {
                int y = src[iter++] & 255;
                int cb = src[iter++] & 255;
                int cr = src[iter++] & 255;
                // The fourth byte is read without masking because it is only copied back out.
                int alpha = src[iter++];

                // The constants fold in the 128 center of the chroma samples, for example
                // 1.402*128 = 179.456, so y=255 with cb=cr=128 gives 255-255 = 0.
                dst[target++] = (byte)
                        MathOps.maxDouble(0.0, MathOps.minDouble(255.0, 255.0 - (y + 1.402*(double)cr - 179.456)));
                dst[target++] = (byte)
                        MathOps.maxDouble(0.0, MathOps.minDouble(255.0, 255.0 - (y - 0.34414*(double)cb - 0.71414*(double)cr + 135.45984)));
                dst[target++] = (byte)
                        MathOps.maxDouble(0.0, MathOps.minDouble(255.0, 255.0 - (y + 1.7718*(double)cb - 226.816)));
                dst[target++] = (byte)alpha;
            }
        }
    }


}
