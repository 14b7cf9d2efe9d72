/*
 * Converts rows of 16-bit pixels to four-byte BGRA through ColorPacker, in convertAccelerated with
 * expand555 and in convertSoftware with expand555, the same call.
 * Each pixel reads two source bytes and writes four, and each row starts sourceLineSize and
 * dstStride bytes further on.
 */
package image.color.convert;

// Expands 16-bit pixels to BGRA with an opaque alpha byte.
class Rgb16ToBgraConverter extends CheckedConverter {
    @Override
    protected final void convertAccelerated(byte[] src, int srcOffset, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        // One triple is reused for every pixel, each expand call overwriting its fields.
        ColorPacker.RgbTriple rgb = new ColorPacker.RgbTriple();
        for (int y = 0; y < height; y++) {
            int srcRow = this.sourceLineSize * y + srcOffset;
            int dstPos = y * dstStride + dstOffset;
            for (int x = 0; x < width; x++) {
                int srcPos = (x << 1) + srcRow;
                int lo = src[srcPos] & 255;
                // The first byte is the low half: bytes 0x34 then 0x12 give 0x1234.
                ColorPacker.expand555((src[srcPos + 1] & 255) << 8 | lo, rgb);
                int dstPos2 = dstPos + 1;
                dst[dstPos] = (byte) rgb.blue;
                int dstPos3 = dstPos2 + 1;
                dst[dstPos2] = (byte) rgb.green;
                int dstPos4 = dstPos3 + 1;
                dst[dstPos3] = (byte) rgb.red;
                dstPos = dstPos4 + 1;
                // -1 stores 0xFF in the alpha byte.
                dst[dstPos4] = -1;
            }
        }
    }

    @Override
    protected final void convertSoftware(byte[] src, int srcOffset, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        ColorPacker.RgbTriple rgb = new ColorPacker.RgbTriple();
        for (int y = 0; y < height; y++) {
            int srcRow = this.sourceLineSize * y + srcOffset;
            int dstPos = y * dstStride + dstOffset;
            for (int x = 0; x < width; x++) {
                int srcPos = (x << 1) + srcRow;
                int lo = src[srcPos] & 255;
                ColorPacker.expand555((src[srcPos + 1] & 255) << 8 | lo, rgb);
                int dstPos2 = dstPos + 1;
                dst[dstPos] = (byte) rgb.blue;
                int dstPos3 = dstPos2 + 1;
                dst[dstPos2] = (byte) rgb.green;
                int dstPos4 = dstPos3 + 1;
                dst[dstPos3] = (byte) rgb.red;
                dstPos = dstPos4 + 1;
                dst[dstPos4] = -1;
            }
        }
    }
}
