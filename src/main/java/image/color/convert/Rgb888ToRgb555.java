/*
 * Packs 24-bit pixels stored blue, green, red into two-byte words, each channel cut to five bits.
 */
package image.color.convert;

import app.arrays.TypeUtil;

class Rgb888ToRgb555 extends ColorConverter {

	@Override
	protected final void convertRows(byte[] src, int srcStart, int x, int width, int height, byte[] dst, int dstStart, int dstLineSize) {
		int num6, num7;
		byte r, g, b;
		for (int j = 0; j < height; j++) {
			int srcIdx = srcStart + j * sourceLineSize;
			int num4 = j * dstLineSize + dstStart;
			for (int k = 0; k < width; k++) {
				b = src[srcIdx + k * 3];
				g = src[srcIdx + k * 3 + 1];
				r = src[srcIdx + k * 3 + 2];
				// The divisor is 255/31, so 255 becomes 31.5 before TypeUtil.getStringList, then
				// is masked to five bits; red takes bits 0-4, green 5-9, blue 10-14.
				num6 = TypeUtil.getStringList(0.5 + (r & 0xFF) / 8.225806451612904) & 0x1f;
				num7 = num6 | ((TypeUtil.getStringList(0.5 + (g & 0xFF) / 8.225806451612904) & 0x1f) << 5);
				num7 |= (TypeUtil.getStringList(0.5 + (b & 0xFF) / 8.225806451612904) & 0x1f) << 10;
				// The word is written low byte first.
				dst[num4++] = (byte)num7;
				dst[num4++] = (byte)((num7 >> 8) & 0xff);
			}
		}
	}
}
