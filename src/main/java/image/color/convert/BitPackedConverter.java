/*
 * Holds the shared setup for converters whose output is packed indexed pixels, and leaves the
 * per-pixel work to `unpackRow` in subclasses. `validate` derives the destination mask, pixels per
 * byte, source bytes per pixel and first-pixel shift. It also wraps the destination palette for
 * color lookup. `convertRows` only works out where the first pixel sits inside its packed
 * destination byte and hands everything to `unpackRow`. `validate` must run first.
 */
package image.color.convert;

import app.geometry.PaletteWrapper;
import psd.error.ArgumentNullException;

abstract class BitPackedConverter extends ColorConverter {
    // Mask of one destination pixel value.
    protected int bitMask;
    // Number of destination pixels that fit in one byte at dest depth.
    private int pixelsPerByte3;
    // Source bytes per pixel (sourceBitsPerPixel / 8).
    protected int bytesPerPixel;
    // Bit shift of the first destination pixel in a byte.
    protected int bitShift;
    // Maps source colors to indexes of the destination palette.
    protected PaletteWrapper paletteLookup;
    
    @Override
    protected final void validate() {
        // A destination palette is required only for destination depths of 8 bits or less.
        if (this.destBitsPerPixel <= 8 && this.destPalette == null) {
            throw new ArgumentNullException("DestinationColorPalette");
        }

        this.paletteLookup = new PaletteWrapper(this.destPalette);

        // For example, a 4-bit destination gives bitMask 15, pixelsPerByte3 2 and bitShift 4.
        this.bitMask = (1 << this.destBitsPerPixel) - 1;

        this.pixelsPerByte3 = 8 / this.destBitsPerPixel;

        // Integer division assumes a source depth that is a multiple of 8; 24 bpp gives 3 bytes.
        this.bytesPerPixel = this.sourceBitsPerPixel / 8;

        this.bitShift = (8 - this.destBitsPerPixel);
    }

    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        // Shift of the first destination pixel inside its packed dst byte,
        // taken from the pixel position given by srcX.
        int packShift = (this.pixelsPerByte3
                - (srcX / this.sourceBitsPerPixel % this.pixelsPerByte3) - 1)
                * this.destBitsPerPixel;
        unpackRow(src, srcOffset, width, height, dst, dstOffset, dstRowSize,
                packShift);
    }

    // Fills dst with the converted pixels, starting at the given bit shift.
    protected abstract void unpackRow(byte[] src, int srcOffset, int width,
            int height, byte[] dst, int dstOffset, int dstRowSize, int dstShift);
}
