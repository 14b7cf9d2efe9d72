/*
 * Expands 8-bit gray samples into 2-byte gray plus opaque alpha pairs.
 */
package image.color.convert;

class GlyphClosureState extends ColorConverter {
    // Expands each 8-bit grayscale source sample to a 16-bit entry (gray + the
    // full-opacity alpha byte 0xFF).
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        // The loop starts at index 0 of both arrays and covers all of src, so dst must hold at
        // least 2 * src.length bytes.
        int dstPos = 0;
        for (int i = 0; i < src.length; i++) {
			dst[dstPos] = src[i];
			dst[dstPos + 1] = (byte) 0xFF;
			dstPos += 2;
        }
    }

}
