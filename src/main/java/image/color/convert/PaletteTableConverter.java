/*
 * Builds a 256-row table turning one packed source byte into the bytes of every pixel it holds,
 * reading indexes from the high bits down and writing each palette entry as four little-endian
 * bytes.
 */
package image.color.convert;

class PaletteTableConverter extends IndexedConverter {
    // For every possible byte value, the little-endian palette entries of the indices packed in it.
    @Override
    protected final byte[][] buildPalette(int[] palette) {
        byte[][] bs = new byte[256][];
        int entryBytes = this.bytesPerPixel*this.pixelsPerByte2;
        for (int index = 0; index < 256; index++) {
            bs[index] = new byte[entryBytes];
            int k = 0;
            int pos = 0;
            while (k < this.pixelsPerByte2) {
                k++;
                // Shift binds looser than minus and & looser than shift, so this is (index >> (8 -
                // sourceBitsPerPixel*k)) & indexMask; with 4 bits per index, mask 15 and index 0xA7, k=1
                // gives 10 and k=2 gives 7.
                int value = palette[index >> 8 - this.sourceBitsPerPixel*k & this.indexMask];
                byte[] entry = bs[index];
                int pos2 = pos + 1;
                entry[pos] = (byte) value;
                byte[] entry2 = bs[index];
                int pos3 = pos2 + 1;
                entry2[pos2] = (byte) (value >> 8);
                byte[] entry3 = bs[index];
                int pos4 = pos3 + 1;
                entry3[pos3] = (byte) (value >> 16);
                bs[index][pos4] = (byte) (value >> 24);
                pos = pos4 + 1;
            }
        }
        return bs;
    }
}
