/*
 * Turns 3-byte pixels into 4-byte pixels through the inherited tables and the range table
 * `lookupTable`. The fourth output byte is always 255.
 */
package image.color.convert;

import app.jpeg.IntMath;

// Converts 3-byte YCbCr pixels to 4-byte output with opaque alpha, using the
// lookup tables of YcbcrConverter and its range table.
public class FieldAnnotation extends YcbcrConverter {
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        // Every output index is `offset` plus a sum, so the sum may be negative as long as it
        // stays inside the table.
        int offset = this.lookupTable.getSize();
        byte[] table = this.lookupTable.getByteData();
        for (int row = 0; row < height; row++) {
            int srcPos = srcOffset + row * this.sourceLineSize;
            int dstPos = dstOffset + row * dstRowSize;
            for (int x = 0; x < width; x++) {
                // The first byte of each pixel is added to all three outputs. The second byte
                // indexes `cbToGTable` and `cbToBTable`, and the third indexes `crToRTable` and
                // `crToGTable`.
                int crIndex = src[srcPos++] & 0xFF;
                int cbIndex = src[srcPos++] & 0xFF;
                int yIndex = src[srcPos++] & 0xFF;

                dst[dstPos++] = table[offset + crToRTable[yIndex] + crIndex];
                // The two green terms are added first and then shifted right by 16, which drops
                // their fractional bits. The red and blue tables are used unshifted.
                dst[dstPos++] = table[offset + (IntMath.shiftRight(
                        cbToGTable[cbIndex] + crToGTable[yIndex], 16)) + crIndex];
                dst[dstPos++] = table[offset + crIndex + cbToBTable[cbIndex]];
                dst[dstPos++] = (byte) 255;
            }
        }
    }
}
