/*
 * Builds the lookup table that IndexedConverter uses, mapping every possible source byte to the
 * 555 words of the pixels it packs.
 */
package image.color.convert;

import app.arrays.TypeUtil;

class Rgb555PaletteConverter extends IndexedConverter {

	@Override
	protected final byte[][] buildPalette(int[] source) {
		byte[][] t = new byte[256][];
		// Each pixel writes two bytes, so an entry is filled exactly only when bytesPerPixel is 2.
		int length = bytesPerPixel * pixelsPerByte2;
		int b, g, r;
		for (int index = 0; index < 256; index++) {
			t[index] = new byte[length];
			int k = 0;
			for (int i = 0; i < pixelsPerByte2; i++) {
				// Indices are taken most significant first; with 4 bits, byte 0x3A gives 3 and
				// then 0xA.
				int indexedIndex = (index >> (8 - sourceBitsPerPixel * (i + 1))) & indexMask;
				int argb = source[indexedIndex];
				// Red comes from the lowest byte of the palette color, green from the next, blue
				// from the one after.
				r = (argb >> 0) & 0xff;
				g = (argb >> 8) & 0xff;
				b = (argb >> 16) & 0xff;
				r = TypeUtil.getStringList(0.5 + r / 8.225806451612904) & 0x1f;
				g = TypeUtil.getStringList(0.5 + g / 8.225806451612904) & 0x1f;
				b = TypeUtil.getStringList(0.5 + b / 8.225806451612904) & 0x1f;
				int p = r | (g << 5) | (b << 10);
				t[index][k++] = (byte) p;
				t[index][k++] = (byte) (255 & (p >> 8));
			}
		}
		return t;
	}
}
