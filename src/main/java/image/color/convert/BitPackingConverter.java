/*
 * Packs palette indices for several pixels into each output byte, filling from bitPos downward.
 * pendingBits holds the partly filled byte across pixels and is written out when bitPos goes
 * negative or the row ends.
 */
package image.color.convert;

class BitPackingConverter extends BitPackedConverter {
	private byte pendingBits;

	@Override
	protected final void unpackRow(byte[] input, int srcBase,
			int pixelsPerRow, int rowCount, byte[] output, int dstBase,
			int dstStride, int startBit) {
		for (int row = 0; row < rowCount; row++) {
			int srcPos = sourceLineSize * row + srcBase;
			int dstPos = row * dstStride + dstBase;
			int bitPos = startBit;
			for (int x = 0; x < pixelsPerRow; x++) {
				int pixelPos = bytesPerPixel * x + srcPos;
				// little-endian 32-bit colour mapped to a palette index
				int rgb = paletteLookup.getBreak((input[pixelPos++] & 255)
						| ((input[pixelPos++] & 255) << 8)
						| ((input[pixelPos++] & 255) << 16)
						| ((input[pixelPos++] & 255) << 24));
				// Indices above bitMask become flags, so they can't spill into neighbouring
				// bit fields.
				if (rgb > bitMask)
					rgb = flags;

				pendingBits |= (rgb << bitPos) & 255;
				// Example: with destBitsPerPixel 1 and startBit 7, eight pixels fill bits 7 down
				// to 0, and the eighth leaves bitPos at -1, which forces the write.
				bitPos -= destBitsPerPixel;

				if (bitPos < 0 || x + 1 == pixelsPerRow) {
					bitPos = bitShift;
					output[dstPos++] = pendingBits;
					pendingBits = 0;
				}
			}
		}
	}
}
