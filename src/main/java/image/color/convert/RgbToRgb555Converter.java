/*
 * Packs three-byte pixels into 15-bit values stored as two little-endian bytes, with the first
 * byte of each pixel in the low five bits and the third in bits 10 to 14.
 */
package image.color.convert;

import app.arrays.TypeUtil;

class RgbToRgb555Converter extends ColorConverter {

    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcLeft,
            int nCols, int nRows, byte[] dst, int dstOffset, int dstWidth) {
        for(int i = 0;  i < nRows;  i++) {
            int iter = srcOffset + i*sourceLineSize;
            int target = i*dstWidth + dstOffset;
            for(int j = 0;  j < nCols;  j++) {
                // Pixels are read by offset j*3 from the row start, not by advancing iter.
                byte r = src[iter + j*3];
                byte g = src[iter + j*3 + 1];
                byte b = src[iter + j*3 + 2];
                int sample = 0;
                int tmp = 0;
                /* first sample - bits 0..4 */
                tmp = TypeUtil.roundToInt((r & 255) / (255.0 / 31.0) + 0.5);
                tmp = tmp & 31;
                sample= tmp;
                /* second sample - bits 5..9 */
                tmp = TypeUtil.roundToInt((g & 255) / (255.0 / 31.0) + 0.5);
                tmp = tmp & 31;
                sample= sample | (tmp << 5);
                /* third sample - bits 10..14 */
                tmp = TypeUtil.roundToInt((b & 255) / (255.0 / 31.0) + 0.5);
                tmp = tmp & 31;
                sample= sample | (tmp << 10);
                // Low byte first, then high byte: sample 0x7FFF is stored as 0xFF, 0x7F.
                dst[target++] = (byte)(sample);
                dst[target++] = (byte)((sample >> 8) & 255);
            }
        }
    }

}
