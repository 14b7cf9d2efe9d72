/*
 * Quantizes RGB pixels to palette indices through paletteLookup and packs several indices into
 * each destination byte. The partial byte is carried in pendingBits until it is full or the row
 * ends.
 */
package image.color.convert;

class BitPackEncoder extends BitPackedConverter
{
    /**
     * Bits of the output byte being assembled. It is cleared after every write, so it is empty at
     * the start of each row.
     */
    private byte pendingBits;
    
    // Maps each RGB pixel to a palette index and packs the indices into bytes, high bits first
    @Override
    protected final void unpackRow(final byte[] src, final int srcOff, final int w, final int h, final byte[] dest, final int destOff, final int destSkip, final int bitMask) {
        for (int y = 0, srcRow = srcOff, destRow = destOff; y < h; ++y, srcRow += this.sourceLineSize, destRow += destSkip) {
            // shift starts at the bitMask argument for the first pixel of each row, and at the
            // bitShift field after each flush.
            for (int x = 0, destPos = destRow, srcPos = srcRow, shift = bitMask; x < w; ++x) {
                final int r = (src[srcPos++] + 256 & 0xFF);
                final int g = (src[srcPos++] + 256 & 0xFF);
                final int b = (src[srcPos++] + 256 & 0xFF);
                // The pixel is looked up as opaque ARGB. The (v + 256) & 0xFF above equals v &
                // 0xFF.
                int color = 0xFF000000 | r << 16 | g << 8 | b;
                int value = this.paletteLookup.getBreak(color);
                // Indices larger than the bitMask field are replaced by flags.
                if (value > this.bitMask) {
                    value = this.flags;
                }
                this.pendingBits |= (byte)(value << shift & 0xFF) + 256 & 0xFF;
                shift -= this.destBitsPerPixel;
                // With destBitsPerPixel 2 and a starting shift of 6, indices land at shifts 6, 4,
                // 2 and 0; the next step reaches -2 and flushes. At the row's end a partial byte
                // is flushed with its unused low bits left zero.
                if (shift < 0 || x + 1 == w) {
                    shift = this.bitShift;
                    dest[destPos++] = this.pendingBits;
                    this.pendingBits = 0;
                }
            }
        }
    }
}
