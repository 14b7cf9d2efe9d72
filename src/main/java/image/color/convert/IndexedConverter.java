/*
 * Expands bit-packed palette indices into fixed-size destination pixels. prepare derives the index
 * mask, pixels per source byte and destination bytes per pixel from the bit depths. A subclass's
 * buildPalette turns the palette into a 256-entry table keyed by source byte. convertRows then
 * copies slices of those entries, so prepare must run before the table is built.
 */
package image.color.convert;

import app.array2.MathOps;
import psd.error.ArgumentNullException;

abstract class IndexedConverter extends ColorConverter {

	protected int indexMask;

	private byte[][] paletteTable;
	protected int bytesPerPixel;
	protected int pixelsPerByte2;

	protected abstract byte[][] buildPalette(int[] colors);

	@Override
	protected final void validate() {
		if (palette == null) throw new ArgumentNullException("SourcePalette");
		int bits = sourceBitsPerPixel;
		indexMask = (1 << bits) - 1;
		pixelsPerByte2 = 8 / bits;
		bytesPerPixel = destBitsPerPixel / 8;
	}

	@Override
	protected final void convertRows(byte[] src, int srcStart, int x, int width, int height, byte[] dst, int dstStart, int dstLineSize) {
		// Built once, on the first call, and reused for every later row and call.
		if (paletteTable == null) paletteTable = buildPalette(ensurePaletteSize(palette, sourceBitsPerPixel).getBreaks());
		for (int y = 0; y < height; ++y) {

			// pack-indexed source
			int bits = sourceBitsPerPixel;
			int right = x + width * bits;
			int sxStart = x / 8;
			int num3 = (right - 1) / 8 - sxStart + 1;
			int i = x;
			// Byte offset into the first entry, which skips the pixels before x; with 4 bits and
			// x=4 it skips one pixel.
			int num4 = (x % 8) / bits * bytesPerPixel;
			int num7 = 0;
			for (int j = 0; j < num3; j++) {
				byte[] indexed = paletteTable[0xff & src[y * sourceLineSize + j + srcStart]];
				// With 4 bits, x=4 and width=3, right is 16: the first byte gives (8-4)/4=1 pixel
				// and the second (16-8)/4=2 pixels.
				int count = (MathOps.minInt((i + 8) / 8 << 3, right) - i) / sourceBitsPerPixel;
				int length = count * bytesPerPixel;
				System.arraycopy(indexed, num4, dst, num7 + dstStart, length);
				num7 += length;
				i += count * sourceBitsPerPixel;
				num4 = 0;
			}

			dstStart += dstLineSize;
		}
	}
}
