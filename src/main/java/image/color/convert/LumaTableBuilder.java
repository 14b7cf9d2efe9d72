/*
 * Builds a 256-entry table that maps every possible source byte to gray bytes for the pixels
 * packed into it. Each packed palette index is reduced to one luma value, which is written three
 * times per pixel.
 */
package image.color.convert;

class LumaTableBuilder extends IndexedConverter {
    @Override
    protected final byte[][] buildPalette(int[] palette) {
        byte[][] table = new byte[256][];
        int entrySize = super.bytesPerPixel * super.pixelsPerByte2;

        for(int value = 0; value < 256; ++value) {
            table[value] = new byte[entrySize];
            int pos = 0;

            for(int pixel = 0; pixel < super.pixelsPerByte2; ++pixel) {
                // BT.709 luma weights, scaled by 10000
                int weighted = (palette[value >> 8 - super.sourceBitsPerPixel * (pixel + 1) & super.indexMask] >> 16 & 255) * 2126
                        + (palette[value >> 8 - super.sourceBitsPerPixel * (pixel + 1) & super.indexMask] >> 8 & 255) * 7152
                        + (palette[value >> 8 - super.sourceBitsPerPixel * (pixel + 1) & super.indexMask] & 255) * 722;
                // The weights sum to 10000, so white (255, 255, 255) gives exactly 255 and no
                // result exceeds 255.
                byte luma = (byte)(weighted / 10000);
                table[value][pos++] = luma;
                table[value][pos++] = luma;
                table[value][pos++] = luma;
            }
        }

        return table;
    }
}
