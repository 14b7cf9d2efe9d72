/*
 * Turns three-byte pixels into three-byte clamped output using 16.16 fixed-point tables built once
 * in the constructor, so each pixel costs only table reads, adds and a shift.
 */
package image.color.convert;

import app.arrays.TypeUtil;

/**
 * Converts YCbCr color space into RGB color space
 */
public class YCbCrLookupConverter extends YcbcrConverter {

    public YCbCrLookupConverter() {
        // REC.601
        double Kr = 0.299;
        double Kg = 0.587;
        double Kb = 0.114;

        // With these weights the factors come to about 0.344 (Cb into green), 0.714 (Cr into
        // green), 1.402 (Cr into red) and 1.772 (Cb into blue).
        double fKgKb = 2.0 * (1.0 - Kb) * Kb / Kg;
        double fKgKr = 2.0 * (1.0 - Kr) * Kr / Kg;
        double fKrR = 2.0 * (1.0 - Kr);
        double fKbB = 2.0 * (1.0 - Kb);

        // Seven 256-entry tables laid end to end: table k holds indices k*256 to k*256+255, three
        // for Y and four for the chroma terms.
        lookupTable2 = new int[256*7];
        for(int i = 0;  i < 256;  i++) {
            lookupTable2[i + 0 * 256] =  65536*i;
            lookupTable2[i + 1 * 256] =  65536*i;
            lookupTable2[i + 2 * 256] =  65536*i;
            // Chroma terms are centered on 128, so a sample of 128 adds nothing and 0 or 255 give
            // the largest negative or positive term.
            lookupTable2[i + 3 * 256] =  toFixed16(fKrR) * (i-128);
            lookupTable2[i + 4 * 256] = -toFixed16(fKgKb) * (i-128);
            lookupTable2[i + 5 * 256] = -toFixed16(fKgKr) * (i-128);
            lookupTable2[i + 6 * 256] =  toFixed16(fKbB) * (i-128);
        }
    }

    private int lookupTable2[];

    private double redWeight=0.299, greenWeight=0.587, blueWeight=0.114;

    private static int toFixed16(double val) {
        // Scales a factor by 65536 into 16.16 fixed point, matching the Y tables that store
        // i*65536.
        return TypeUtil.roundToInt(val*65536.0 + 0.5);
    }

    @Override
    protected final void convertRows(byte[] src, int srcOffset,
            int srcLeft, int nCols, int nRows, byte[] dst, int dstOffset,
            int dstWidth) {
        for(int i = 0;  i < nRows;  i++) {
            int iter = srcOffset + i * sourceLineSize;
            int target = dstOffset + dstWidth * i;
            for(int j = 0;  j < nCols;  j++) {
                int Y = src[iter++] & 255;
                int Cb = src[iter++] & 255;
                int Cr = src[iter++] & 255;
                // Adding the terms and shifting right 16 drops the fraction: Y=100 with Cb=Cr=128
                // gives r=g=b=100.
                int r = (lookupTable2[Y + 0 * 256] +
                        lookupTable2[Cr + 3 * 256]) >> 16;
                int g = (lookupTable2[Y + 1 * 256] +
                        lookupTable2[Cb + 4 * 256] +
                        lookupTable2[Cr + 5 * 256]) >> 16;
                int b = (lookupTable2[Y + 2 * 256] +
                        lookupTable2[Cb + 6 * 256]) >> 16;
                // Clamping is needed because the sums can leave 0..255: Y=255 with Cr=255 gives r
                // near 255+178=433, stored as 255.
                if(r < 0) {
                    r = 0;
                }
                if(r > 255) {
                    r = 255;
                }
                if(g < 0) {
                    g = 0;
                }
                if(g > 255) {
                    g = 255;
                }
                if(b < 0) {
                    b = 0;
                }
                if(b > 255) {
                    b = 255;
                }
                dst[target++] = (byte)r;
                dst[target++] = (byte)g;
                dst[target++] = (byte)b;
            }
        }
    }
}
