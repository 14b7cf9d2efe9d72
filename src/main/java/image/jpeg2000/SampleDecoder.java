/*
 * Unpacks a byte buffer into numeric samples stored in row 0 of a two-dimensional array, as floats
 * or as ints. The quantization code picks the sample type and width: 0 reads 2-byte unsigned
 * values, 1 reads 4-byte unsigned values, 2 reads 4-byte floats and 3 reads 8-byte doubles, all
 * through CodestreamIo. Reading starts at offset 0 and advances by the width after each sample.
 * Any other code leaves data untouched.
 */
package image.jpeg2000;

import app.array2.Convert;
import app.stream.codec.CodestreamIo;

/**
 * Decodes raw samples; the one-element arrays passed to the readers act as out parameters.
 */
public final class SampleDecoder {
    /**
     * Writes length samples into data[0], which must have at least that many entries; buffer must
     * hold length times the width in bytes. For example, quantization 1 with length 3 reads
     * offsets 0, 4 and 8, and so needs 12 bytes.
     */
    public static void decodeFloats(int quantization, byte[] buffer, float[][] data, long length) {
        long off = 0;
        switch (quantization) {
            case 0:
                long u16 = 0;
                // Both sides are compared as unsigned 32-bit values, so only the low 32 bits of
                // length count; a length of -1 is treated as 4294967295.
                for (int i = 0; (i & 4294967295L) < (length & 4294967295L); i++) {
                    long[] u16Box = {u16};
                    CodestreamIo.readUnsigned(buffer, off, u16Box, 2L);
                    u16 = u16Box[0];
                    // Advances by exactly the width just read and stays within 32 bits.
                    off = ((off & 4294967295L) + 2) & 4294967295L;
                    data[0][i] = u16;
                }
                break;
            case 1:
                long u32 = 0;
                for (int i = 0; (i & 4294967295L) < (length & 4294967295L); i++) {
                    long[] u32Box = {u32};
                    CodestreamIo.readUnsigned(buffer, off, u32Box, 4L);
                    u32 = u32Box[0];
                    off = ((off & 4294967295L) + 4) & 4294967295L;
                    // A long above 2^24 may round when stored into a float, so large 4-byte
                    // unsigned values can lose their low bits.
                    data[0][i] = u32;
                }
                break;
            case 2:
                float sp = 0;
                for (int i = 0; (i & 4294967295L) < (length & 4294967295L); i++) {
                    float[] spBox = {sp};
                    CodestreamIo.readFloat(buffer, off, spBox);
                    sp = spBox[0];
                    off = ((off & 4294967295L) + 4) & 4294967295L;
                    data[0][i] = sp;
                }
                break;
            case 3:
                double dp = 0;
                for (int i = 0; (i & 4294967295L) < (length & 4294967295L); i++) {
                    double[] dpBox = {dp};
                    CodestreamIo.readDouble(buffer, off, dpBox);
                    dp = dpBox[0];
                    off = ((off & 4294967295L) + 8) & 4294967295L;
                    // Narrowing to float can lose precision, and a magnitude beyond the float
                    // range becomes infinity.
                    data[0][i] = (float) dp;
                }
                break;
        }
    }

    /**
     * Same widths and offsets as decodeFloats, but each value is turned into an int by the
     * matching Convert method for its source type.
     */
    public static void decodeInts(int quantization, byte[] buffer, int[][] data, long length) {
        long off = 0;
        switch (quantization) {
            case 0:
                long u16 = 0;
                for (int i = 0; (i & 4294967295L) < (length & 4294967295L); i++) {
                    long[] u16Box = {u16};
                    CodestreamIo.readUnsigned(buffer, off, u16Box, 2L);
                    u16 = u16Box[0];
                    off = ((off & 4294967295L) + 2) & 4294967295L;
                    data[0][i] = Convert.toInt32FromInt64(u16);
                }
                break;
            case 1:
                long u32 = 0;
                for (int i = 0; (i & 4294967295L) < (length & 4294967295L); i++) {
                    long[] u32Box = {u32};
                    CodestreamIo.readUnsigned(buffer, off, u32Box, 4L);
                    u32 = u32Box[0];
                    off = ((off & 4294967295L) + 4) & 4294967295L;
                    data[0][i] = Convert.toInt32FromInt64(u32);
                }
                break;
            case 2:
                float sp = 0;
                for (int i = 0; (i & 4294967295L) < (length & 4294967295L); i++) {
                    float[] spBox = {sp};
                    CodestreamIo.readFloat(buffer, off, spBox);
                    sp = spBox[0];
                    off = ((off & 4294967295L) + 4) & 4294967295L;
                    data[0][i] = Convert.toInt32FromSingle(sp);
                }
                break;
            case 3:
                double dp = 0;
                for (int i = 0; (i & 4294967295L) < (length & 4294967295L); i++) {
                    double[] dpBox = {dp};
                    CodestreamIo.readDouble(buffer, off, dpBox);
                    dp = dpBox[0];
                    off = ((off & 4294967295L) + 8) & 4294967295L;
                    data[0][i] = Convert.toInt32FromDouble(dp);
                }
                break;
        }
    }
}
