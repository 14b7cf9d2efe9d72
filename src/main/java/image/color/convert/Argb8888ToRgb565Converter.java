/*
 * Packs each 4-byte source pixel into a 16-bit value of three 5-bit fields and writes it low byte
 * first. The fourth source byte is never read.
 */
package image.color.convert;

import app.arrays.TypeUtil;

class Argb8888ToRgb565Converter extends ColorConverter {
    // Reduces each of the first three bytes of a 32-bit pixel to 5 bits and
    // packs them into a 16-bit value, stored low byte first.
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        for (int row = 0; row < height; row++) {
            int srcPos = srcOffset + row * this.sourceLineSize;
            int dstPos = dstOffset + row * dstRowSize;
            for (int col = 0; col < width; col++) {
                // Pixels are 4 bytes apart, indexed from the start of the row.
                int offset = srcPos + col * 4;
                // Dividing 255 by this divisor gives 31, so the full 8-bit range maps onto 0..31.
                // The 0.5 is added before `TypeUtil.toInt`.
                int b = TypeUtil.toInt((src[offset] & 0xFF) / 8.225806451612904 + 0.5);
                int g = TypeUtil.toInt((src[offset + 1] & 0xFF) / 8.225806451612904 + 0.5);
                int r = TypeUtil.toInt((src[offset + 2] & 0xFF) / 8.225806451612904 + 0.5);
                // Byte 0 fills bits 0-4, byte 1 bits 5-9 and byte 2 bits 10-14; bit 15 stays 0.
                // The 0x1F masks keep each field within its 5 bits.
                int current = b & 0x1F;
                current |= (g & 0x1F) << 5;
                current |= (r & 0x1F) << 10;
                dst[dstPos++] = (byte) (current & 0xFF);
                dst[dstPos++] = (byte) ((current >> 8) & 0xFF);
            }
        }
    }
}
