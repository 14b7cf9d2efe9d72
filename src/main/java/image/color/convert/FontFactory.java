/*
 * Builds, for each of the 256 possible packed source bytes, the unpacked destination bytes of its
 * pixels. Each pixel gets three color bytes taken from `srcColorByteMap`.
 */
package image.color.convert;

class FontFactory extends IndexedConverter {
    @Override
    protected final byte[][] buildPalette(int[] srcColorByteMap) {
        byte[][] dstPalette = new byte[256][];

        // Each entry covers `pixelsPerByte2` pixels. The loop below writes three bytes for each of
        // them.
        int destLength = this.bytesPerPixel * this.pixelsPerByte2;
        for (int srcIndex = 0; srcIndex < 256; srcIndex++) {
            dstPalette[srcIndex] = new byte[destLength];

            int pixelOffset = 0;
            for (int pixelIndex = 0; pixelIndex < this.pixelsPerByte2; pixelIndex++) {
                // Pixel 0 is taken from the top bits. For example, at 4 bpp pixel 0 shifts by 4
                // and pixel 1 by 0.
                int srcShift = (8 - this.sourceBitsPerPixel * (pixelIndex + 1));
                int srcValue = (srcIndex >> srcShift) & this.indexMask;
                // The low 24 bits of the mapped int are the three bytes written below; higher bits
                // are dropped by the byte casts.
                int destValue = srcColorByteMap[srcValue];

                // three color bytes, lowest first
                dstPalette[srcIndex][pixelOffset++] = (byte) destValue;
                dstPalette[srcIndex][pixelOffset++] = (byte) (destValue >> 8);
                dstPalette[srcIndex][pixelOffset++] = (byte) (destValue >> 16);
            }
        }

        return dstPalette;
    }
}
