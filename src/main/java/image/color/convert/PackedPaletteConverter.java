/*
 * Converts YCbCr pixels to RGB, maps each color to a palette index and packs the indices into
 * bytes at destBitsPerPixel bits each, highest bits first. Pixels come either from interleaved Y,
 * Cb, Cr triples or from three planes over a rectangle, and both paths use the same chroma tables
 * and clamp table as YccToRgbConverter. initialize sets the packing limits that both paths use. A
 * partly filled byte is kept until it has no room left or the row ends.
 */
package image.color.convert;

import psd.error.ArgumentNullException;
import app.jpeg.IntMath;
import app.geometry.PaletteWrapper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class PackedPaletteConverter extends YcbcrConverter {
    /**
     * Holds the bits of the destination byte being assembled. It is reset to zero after every
     * flush.
     */
    private byte pendingByte;
    private int initialShift;
    private int maxIndex;
    private PaletteWrapper paletteLookup;

    @Override
    protected final void validate() {
        // The byte table from super must exist before any row is converted, and the palette lookup
        // and packing limits set below are required by both conversion paths.
        super.validate();
        // A palette is required at 8 bits or fewer. Without one the call throws before any packing
        // state is set.
        if (super.destBitsPerPixel <= 8 && super.destPalette == null) {
            throw new ArgumentNullException("DestinationColorPalette");
        } else {
            this.paletteLookup = new PaletteWrapper(super.destPalette);
            // With 4 bits per pixel, maxIndex is 15 and initialShift is 4, so each index fits in
            // one nibble and packing restarts at the high nibble.
            this.maxIndex = (1 << super.destBitsPerPixel) - 1;
            this.initialShift = 8 - super.destBitsPerPixel;
        }
    }

    @Override
    protected final void convertRows(byte[] source, int sourceOffset, int sourceBitOffset, int width, int height, byte[] dest, int destOffset, int destStride) {
        int pixelsPerByte = this.pixelsPerByte;
        // The source bit offset becomes a pixel position within a byte, which sets the shift for
        // the first index of every row. With 2 pixels per byte, 4-bit output and offset 0, this
        // gives 2 - 0 - 1 = 1 pixel, a shift of 4, the high nibble.
        int firstShiftPixels = pixelsPerByte - sourceBitOffset / super.sourceBitsPerPixel % pixelsPerByte - 1;
        int firstShift = firstShiftPixels * super.destBitsPerPixel;

        for(int row = 0; row < height; ++row) {
            int src = sourceOffset + super.sourceLineSize * row;
            int dst = row * destStride + destOffset;
            int offset = super.lookupTable.getSize();
            byte[] clamp = super.lookupTable.getByteData();
            int shift = firstShift;

            for(int x = 0; x < width; ++x) {
                int cbPos = src + 1;
                int y = source[src] & 255;
                int crPos = cbPos + 1;
                int cb = source[cbPos] & 255;
                int cr = source[crPos++] & 255;
                src = crPos;
                int base = y + offset;
                int red = (clamp[base + crToRTable[cr]] & 255) << 16;
                // This uses the same summed-then-shifted green rule as the plain YCbCr converter,
                // with IntMath.shiftRight doing the shift.
                int green = base + IntMath.shiftRight
                        (cbToGTable[cb] + crToGTable[cr], 16);
                green = (clamp[green] & 255) << 8;
                int blue = base + cbToBTable[cb];
                blue = clamp[blue] & 255;
                // The clamped channels are placed in bits 16–23, 8–15 and 0–7 along with a fixed
                // constant. That packed value is the key getBreak maps to a palette index.
                int argb = red | -16777216 | green | blue;
                int index = this.paletteLookup.getBreak(argb);
                // An index above maxIndex is replaced by flags, so an out-of-range index is never
                // shifted into the byte.
                if (index > this.maxIndex) {
                    index = super.flags;
                }

                // Several palette indices are packed into one destination byte, highest bits first
                byte shifted = (byte)(index << shift);
                // The new index is ORed into the pending byte, leaving the bits of earlier pixels
                // in place.
                this.pendingByte = (byte)((byte)(shifted & 255) | this.pendingByte & 255);
                shift -= super.destBitsPerPixel;
                // The byte is written when no slot is left or the row ends, so every row begins a
                // fresh byte. With 4 bits and width 3, the shifts run 4, then 0 and a flush, then
                // 4 and a flush at x = 2 with the low nibble left 0.
                if (shift < 0 || x + 1 == width) {
                    shift = this.initialShift;
                    dest[dst++] = this.pendingByte;
                    this.pendingByte = 0;
                }
            }
        }

    }

    @Override
    protected final void gatherTableRows(Rect2 region, byte[][] planes, int planeOffset, int sourceBitOffset, int endColumn, int rowCount, byte[] dest, int destOffset, int destStride, int planeStride) {
        int pixelsPerByte = this.pixelsPerByte;
        int firstShiftPixels = pixelsPerByte - sourceBitOffset / super.sourceBitsPerPixel % pixelsPerByte - 1;
        int firstShift = firstShiftPixels * this.destBitsPerPixel;
        // The skip moves from the region's right edge to its left edge on the next plane row.
        int rowSkip = planeStride - region.getWidth();
        planeOffset += region.getLeft();
        int offset = this.lookupTable.getSize();
        byte[] clamp = this.lookupTable.getByteData();
        byte[] yPlane = planes[0];
        byte[] cbPlane = planes[1];
        byte[] crPlane = planes[2];
        int maxIndex = this.maxIndex;
        int fallbackIndex = super.flags;
        int bitsPerPixel = this.destBitsPerPixel;
        // Packing works on a local copy that starts from the field's value.
        byte pending = this.pendingByte;
        int initialShift = this.initialShift;
        int dst = 0;

        // Rows are counted by the region height, and every row restarts at the first-pixel shift.
        for(int row = 0; row < region.getHeight(); ++row) {
            int shift = firstShift;

            for(int column = region.getLeft(); column < region.getRight(); ++column) {
                byte y = yPlane[planeOffset];
                int cb = cbPlane[planeOffset] & 255;
                int cr = crPlane[planeOffset] & 255;
                int base = (y & 255) + offset;
                int red = (clamp[base + crToRTable[cr]] & 255) << 16;
                int argb = red | -16777216;
                int green = base + (cbToGTable[cb] + crToGTable[cr] >> 16);
                green = (clamp[green] & 255) << 8;
                argb |= green;
                int blue = base + cbToBTable[cb];
                blue = clamp[blue] & 255;
                argb |= blue;
                int index = this.paletteLookup.getBreak(argb);
                if (index > maxIndex) {
                    index = fallbackIndex;
                }

                byte shifted = (byte)(index << shift);
                pending = (byte)(pending & 255 | shifted & 255);
                shift -= bitsPerPixel;
                // The end of a row is taken from endColumn here, not from region.getRight().
                if (shift < 0 || column + 1 == endColumn) {
                    dest[dst++] = pending;
                    pending = 0;
                    shift = initialShift;
                }

                ++planeOffset;
            }

            planeOffset += rowSkip;
        }

    }
}
