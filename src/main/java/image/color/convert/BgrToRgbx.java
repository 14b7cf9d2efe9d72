/*
 * Reorders three-byte pixels, stored blue, green, red, into red, green, blue and appends an opaque
 * 0xff byte.
 */
package image.color.convert;

class BgrToRgbx extends ColorConverter {

	@Override
	protected final void convertRows(byte[] src, int srcStart, int x, int width, int height, byte[] rgba, int dstStart, int dstLineSize) {
		byte r, g, b;
		for (int j = 0; j < height; j++) {
			int srcIdx = srcStart + j * sourceLineSize;
			int dstIdx = dstStart + j * dstLineSize;
			for (int k = 0; k < width; k++) {
				b = src [srcIdx++];
				g = src [srcIdx++];
				r = src [srcIdx++];
				rgba [dstIdx++] = r;
				rgba [dstIdx++] = g;
				rgba [dstIdx++] = b;
				rgba [dstIdx++] = (byte) 0xff;
			}
		}
	}
}
