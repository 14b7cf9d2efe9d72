/*
 * Expands 16-bit little-endian pixels into three bytes each, read from a row starting
 * sourceLineSize*i+srcOffset. The two methods differ only in reading the value as 5-6-5 or as
 * 5-5-5.
 */
package image.color.convert;

class Rgb16Converter extends CheckedConverter {

    @Override
    protected final void convertAccelerated(byte[] src, int srcOffset,
            int nCols, int nRows, byte[]dst, int dstOffset, int dstWidth) {
        // One triple serves the whole call; each expand overwrites all three fields before they
        // are written out.
        ColorPacker.RgbTriple rgb = new ColorPacker.RgbTriple();
        for(int i = 0;  i < nRows;  i++) {
            int index = i*sourceLineSize + srcOffset;
            int dstIndex = i*dstWidth + dstOffset;
            int value = 0;
            // curByte is the byte offset within the row and grows by 2 per pixel, so it is reset
            // for every row.
            int curByte = 0;
            for(int j = 0;  j < nCols;  j++) {
                int nextByte=0;
                /* Create the 16-bit little-endian value */
                nextByte = src[index + curByte + 1] & 255;
                value = (nextByte << 8);
                nextByte = src[index + curByte] & 255;
                value = (value | nextByte);
                /* Transform an rgb565 value to an RGB triple */
                ColorPacker.expand565(value, rgb);
                dst[dstIndex++] = (byte)rgb.red;
                dst[dstIndex++] = (byte)rgb.green;
                dst[dstIndex++] = (byte)rgb.blue;
                curByte += 2;
            }
        }
    }

    @Override
    protected final void convertSoftware(byte[] src, int srcOffset,
            int nCols, int nRows, byte[] dst, int dstOffset, int dstWidth) {
        ColorPacker.RgbTriple rgb = new ColorPacker.RgbTriple();
        for(int i = 0;  i < nRows;  i++) {
            int index = i*sourceLineSize + srcOffset;
            int dstIndex = i*dstWidth + dstOffset;
            int value = 0;
            int curByte = 0;
            for(int j = 0;  j < nCols;  j++) {
                int nextByte=0;
                /* Create the 16-bit little-endian value */
                nextByte = src[index + curByte + 1] & 255;
                value = (nextByte << 8);
                nextByte = src[index + curByte] & 255;
                value = (value | nextByte);
                /* Transform an rgb555 value to an RGB triple */
                ColorPacker.expand555(value, rgb);
                dst[dstIndex++] = (byte)rgb.red;
                dst[dstIndex++] = (byte)rgb.green;
                dst[dstIndex++] = (byte)rgb.blue;
                curByte += 2;
            }
        }
    }

}
