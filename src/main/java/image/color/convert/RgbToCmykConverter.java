/*
 * Converts four-byte RGBA pixels to four CMYK bytes: the inverted components give k as their
 * minimum, the rest is rescaled by 1-k, and each result is clamped to 0..255 before
 * TypeUtil.toFixedBits makes the byte.
 */
package image.color.convert;

import app.array2.MathOps;
import app.arrays.TypeUtil;

public class RgbToCmykConverter extends ColorConverter {

    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcLeft,
            int nCols, int nRows, byte[] dst, int dstOffset, int dstWidth) {
        for(int i = 0;  i < nRows;  i++) {
            int iter = srcOffset + i*sourceLineSize;
            int target = i*dstWidth + dstOffset;
            for(int j = 0;  j < nCols;  j++) {
                byte r = src[iter++];
                byte g = src[iter++];
                byte b = src[iter++];
                iter++; // ignore alpha

                double c, m, y, k, mvt;

                c = (1 - (double)(r & 255)/255.0);
                m = (1 - (double)(g & 255)/255.0);
                y = (1 - (double)(b & 255)/255.0);
                // Black is the smallest of c, m and y; the 1.0 bound does not change the result,
                // since none of them exceeds 1.
                k = MathOps.minDouble(MathOps.minDouble(MathOps.minDouble(1.0, c), m), y);
                mvt = (1 - k);
 
                // Near pure black mvt is close to zero, so the colors are set to 0 instead of
                // dividing by it.
                if(MathOps.abs(k - 1.0) < 0.001) {
                    c = m = y = 0.0;
                } else {
                    // Removing k and dividing by 1-k: pure red gives c=0, m=1, y=1, k=0.
                    c = (c-k)/mvt;
                    m = (m-k)/mvt;
                    y = (y-k)/mvt;
                }
                                
                // Pure red ends as 0, 255, 255, 0 and pure black as 0, 0, 0, 255, before
                // toFixedBits.
                dst[target++] = TypeUtil.toFixedBits(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, 255.0 * c)), 14);
                dst[target++] = TypeUtil.toFixedBits(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, 255.0 * m)), 14);
                dst[target++] = TypeUtil.toFixedBits(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, 255.0 * y)), 14);
                dst[target++] = TypeUtil.toFixedBits(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, 255.0 * k)), 14);
            }
        }
    }


}
