/*
 * Copies packed pixel rows byte for byte, with no format change. `prepare` records whether source
 * and destination lines have the same size, which `convertRows` uses to copy many rows in one
 * call.
 */
package image.color.convert;

// Copies rows of packed pixels byte for byte.
final class Document extends ColorConverter {
    private boolean sameLayout;

    @Override
    protected final void validate() {
        this.sameLayout = (this.destLineSize == this.sourceLineSize);
    }

    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        // `byteCount` is the number of bytes that the bit run from `srcX` spans. For example, srcX
        // 3, width 10 and 1 bpp give (10 + 3 - 1) / 8 - 0 + 1 = 2.
        int byteCount = (width * this.sourceBitsPerPixel + srcX - 1) / 8
                - srcX / 8 + 1;
        // The single copy is valid only when the strides match, the run starts in the first byte
        // and ends at `lastSourceByte`. Then the rows lie back to back and height * dstRowSize
        // bytes cover them all.
        if (this.sameLayout && height > 1
                && srcX / 8 == 0
                && (width * this.sourceBitsPerPixel + srcX - 1) / 8
                        == this.lastSourceByte) {
            // whole rows with equal line sizes: one contiguous copy
            System.arraycopy(src, srcOffset, dst, dstOffset,
                    height * dstRowSize);
            return;
        }
        // Otherwise each row is copied on its own, with `byteCount` bytes at its stride.
        for (int row = 0; row < height; row++) {
            System.arraycopy(src, srcOffset + row * this.sourceLineSize,
                    dst, dstOffset + row * dstRowSize, byteCount);
        }
    }
}
