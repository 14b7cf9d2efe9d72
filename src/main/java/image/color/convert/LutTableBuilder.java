/*
 * Precomputes, for each of the 256 possible source byte values, the output bytes of every pixel
 * packed into that byte, so packed indexed data can be expanded with one table lookup per source
 * byte. The table depends on bytesPerPixel, pixelsPerByte2, sourceBitsPerPixel and indexMask being
 * set before the call.
 */
package image.color.convert;

class LutTableBuilder extends IndexedConverter
{
    // Expands every possible index byte into the RGBA bytes of all pixels packed in it
    @Override
    protected final byte[][] buildPalette(final int[] palette) {
        final byte[][] palData = new byte[256][];
        final int numElements = this.bytesPerPixel * this.pixelsPerByte2;
        for (int i = 0; i < 256; ++i) {
            palData[i] = new byte[numElements];
            for (int p = 0, dstPos = 0; p < this.pixelsPerByte2; ++p) {
                // Each pixel sits sourceBitsPerPixel bits further right than the one before it,
                // leftmost first. With 2 bits per pixel the shifts are 6, 4, 2 and 0, so byte 0xE4
                // yields indices 3, 2, 1 and 0.
                final int pos = i >> 8 - this.sourceBitsPerPixel * (p + 1) & this.indexMask;
                final int rgba = palette[pos];
                // Palette entries hold alpha in the top byte and are written out as R, G, B, then
                // A.
                palData[i][dstPos++] = (byte)(rgba >> 16);
                palData[i][dstPos++] = (byte)(rgba >> 8);
                palData[i][dstPos++] = (byte)rgba;
                palData[i][dstPos++] = (byte)(rgba >> 24);
            }
        }
        return palData;
    }
}
