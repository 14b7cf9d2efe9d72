/*
 * Builds a lookup table in `prepare` that turns every possible source byte into the packed
 * destination bytes it expands to. `convertRows` then copies table entries straight into the
 * destination rows. The table holds `pixelsPerGroup` blocks of 256 entries, and block k holds
 * destination byte k of the group. How each source value becomes a destination value depends on
 * `lineSkip`: through the palette breaks when it is 1, the same value when it is 0, and otherwise
 * the array returned by `checkIndexes`. `prepare` must run before `convertRows`, because
 * `convertRows` reads the table and the two group fields that `prepare` sets.
 */
package image.color.convert;

import app.geometry.PaletteWrapper;
import app.array2.MathOps;
import psd.error.ArgumentNullException;

// Converter between packed indexed formats. A 256-entry lookup table per
// destination byte maps each source byte to its packed destination bytes, so
// each source byte is mapped with table reads instead of per-bit decoding.
class BlockEngineTwo extends ColorConverter {
    /**
     * Index is sourceByte + 256 * destByteInGroup. It is filled by `prepare` and read only by
     * `convertRows`.
     */
    protected byte[] lookupTable;

    // Number of destination bytes produced from one source byte.
    private int pixelsPerGroup;

    // Number of source bits that map onto one destination byte.
    private int groupBitWidth;

    @Override
    protected final void validate() {
        if (this.palette == null) {
            throw new ArgumentNullException("SourcePalette");
        }
        if (this.destPalette == null) {
            throw new ArgumentNullException("DestinationColorPalette");
        }
        // Number of distinct source values and source pixels per byte.
        int destValueCount = 1 << this.sourceBitsPerPixel;
        // For example, 1-bit source into 4-bit destination gives valueMask 1, two destination
        // pixels per byte, pixelsPerGroup 8 / 2 = 4, groupBitWidth 2 and a 1024-entry table.
        int pixelsPerSourceByte = 8 / this.sourceBitsPerPixel;
        // Mask that isolates one source pixel value in the source byte.
        int valueMask = destValueCount - 1;

        int destLimit = 1 << this.destBitsPerPixel;
        int maxDestValue = destLimit - 1;
        int pixelsPerByte = 8 / this.destBitsPerPixel;
        this.pixelsPerGroup = pixelsPerSourceByte / pixelsPerByte;
        // The quotient is 0 when the destination packs more pixels per byte than the source. For
        // example, 8-bit source into 4-bit destination gives 1 / 2 = 0. One destination byte per
        // source byte is then used, with the pixel placed in the high bits.
        if (this.pixelsPerGroup == 0) {
            this.pixelsPerGroup = 1;
            pixelsPerByte = pixelsPerSourceByte;
        }

        this.groupBitWidth = 8 / this.pixelsPerGroup;

        this.lookupTable = new byte[this.pixelsPerGroup * 256];

        // `lineSkip` 1 maps each source value through the source palette breaks, padded by
        // `ensurePaletteSize`, and then to an index of the destination palette.
        if (this.lineSkip == 1) {
            PaletteWrapper paletteWrapper = new PaletteWrapper(this.destPalette);
            int[] breaks = ColorConverter.ensurePaletteSize(this.palette, this.sourceBitsPerPixel).getBreaks();
            for (int sourceValue = 0; sourceValue < 256; sourceValue++) {
                int sourceShift = 8 - this.sourceBitsPerPixel;
                int destGroupIndex = 0;
                // Each pass builds one destination byte of the group from `pixelsPerByte` source
                // pixels. It stops once `pixelsPerSourceByte` pixels have been consumed.
                for (int packedOffset = 0; destGroupIndex < pixelsPerSourceByte; packedOffset += 256) {
                    int destShift = 8 - this.destBitsPerPixel;
                    int packedDestValue = 0;
                    for (int pixelInGroup = 0; pixelInGroup < pixelsPerByte; pixelInGroup++) {
                        // Source pixels are read from the most significant bits down, because
                        // `sourceShift` starts at 8 - bpp.
                        int colorIndex = (sourceValue >> sourceShift) & valueMask;
                        int destValue = paletteWrapper.getBreak(breaks[colorIndex]);
                        // A mapped value too large for the destination depth is replaced by the
                        // `flags` field.
                        if (destValue > maxDestValue) {
                            destValue = this.flags;
                        }
                        // The `& 0xFF` on the shifted value keeps any bits that would land above
                        // the byte out of the packed result.
                        packedDestValue = (packedDestValue & 0xFF)
                                | ((destValue << destShift) & 0xFF);
                        sourceShift -= this.sourceBitsPerPixel;
                        destShift -= this.destBitsPerPixel;
                    }
                    this.lookupTable[sourceValue + packedOffset] = (byte) packedDestValue;
                    destGroupIndex += pixelsPerByte;
                }
            }
            return;
        }

        // `lineSkip` 0 keeps the source value unchanged, as long as it fits the destination depth.
        if (this.lineSkip == 0) {
            for (int sourceValue = 0; sourceValue < 256; sourceValue++) {
                int sourceShift = 8 - this.sourceBitsPerPixel;
                int destGroupIndex = 0;
                for (int packedOffset = 0; destGroupIndex < pixelsPerSourceByte; packedOffset += 256) {
                    int destShift = 8 - this.destBitsPerPixel;
                    int packedDestValue = 0;
                    for (int pixelInGroup = 0; pixelInGroup < pixelsPerByte; pixelInGroup++) {
                        int destValue = (sourceValue >> sourceShift) & valueMask;
                        if (destValue > maxDestValue) {
                            destValue = this.flags;
                        }
                        packedDestValue = (packedDestValue & 0xFF)
                                | ((destValue << destShift) & 0xFF);
                        sourceShift -= this.sourceBitsPerPixel;
                        destShift -= this.destBitsPerPixel;
                    }
                    this.lookupTable[sourceValue + packedOffset] = (byte) packedDestValue;
                    destGroupIndex += pixelsPerByte;
                }
            }
            return;
        }

        // For any other `lineSkip`, the destination value of each source index comes from the
        // array returned by `checkIndexes`. This loop does no range check.
        byte[] destValues = checkIndexes(
                this.indexedConverter, this.sourceFormat, this.destFormat,
                destValueCount, destLimit);
        for (int sourceValue = 0; sourceValue < 256; sourceValue++) {
            int sourceShift = 8 - this.sourceBitsPerPixel;
            int destGroupIndex = 0;
            for (int packedOffset = 0; destGroupIndex < pixelsPerSourceByte; packedOffset += 256) {
                int destShift = 8 - this.destBitsPerPixel;
                int packedDestValue = 0;
                for (int pixelInGroup = 0; pixelInGroup < pixelsPerByte; pixelInGroup++) {
                    int colorIndex = (sourceValue >> sourceShift) & valueMask;
                    int destValue = destValues[colorIndex] & 0xFF;
                    packedDestValue = (packedDestValue & 0xFF)
                            | ((destValue << destShift) & 0xFF);
                    sourceShift -= this.sourceBitsPerPixel;
                    destShift -= this.destBitsPerPixel;
                }
                this.lookupTable[sourceValue + packedOffset] = (byte) packedDestValue;
                destGroupIndex += pixelsPerByte;
            }
        }
    }

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int width, int height,
            byte[] dst, int dstOffset, int dstRowSize) {
        // Source bytes touched by the run.
        int byteStart = srcX / 8;
        // `srcX` is treated as a bit offset here, so `bitEnd` is the bit just past the run. For
        // example, srcX 0, width 10 and 1 bpp give bitEnd 10, byteEnd 1 and firstByteCount 2.
        int bitEnd = srcX + width * this.sourceBitsPerPixel;
        int byteEnd = (bitEnd - 1) / 8;
        int firstByteCount = byteEnd - byteStart + 1;
        // Destination bytes written for the run.
        int destByteStart = srcX * this.pixelsPerGroup / 8;
        // With pixelsPerGroup 4, the previous example gives (40 - 1) / 8 - 0 + 1 = 5 destination
        // bytes. Of these, 4 come from the first source byte and 1 from the second.
        int destByteCount = (bitEnd * this.pixelsPerGroup - 1) / 8 - destByteStart + 1;
        // Destination byte within the group where the first source byte starts.
        int firstGroup = (srcX / this.groupBitWidth) % this.pixelsPerGroup;
        for (int row = 0; row < height; row++) {
            int srcPos = srcOffset + row * this.sourceLineSize;
            int dstPos = dstOffset + row * dstRowSize;
            // A run that starts in the middle of a group skips the table blocks of the destination
            // bytes before it. Only the first source byte does this, because the loop header
            // resets `lookupBase` and `group` to 0.
            int lookupBase = firstGroup << 8;
            int group = firstGroup;
            int slot = 0;
            for (int byteIndex = 0; byteIndex < firstByteCount; byteIndex++, lookupBase = 0, group = 0) {
                int value = src[srcPos++] & 0xFF;
                // This is the number of group bytes left from the starting position. It is then
                // capped by the destination bytes still owed to this row, so the last source byte
                // writes only what the run needs.
                int spilled = MathOps.minInt(this.pixelsPerGroup, this.pixelsPerGroup - group);
                int groupPixels = MathOps.minInt(spilled, destByteCount - slot);
                for (int slotInByte = 0; slotInByte < groupPixels; slotInByte++) {
                    dst[dstPos + slot] = this.lookupTable[value + lookupBase];
                    lookupBase += 256;
                    slot++;
                }
            }
        }
    }
}
