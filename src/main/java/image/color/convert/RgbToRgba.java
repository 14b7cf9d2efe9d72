/*
 * Replicates each single source byte into three equal bytes and adds an opaque 0xff byte.
 */
package image.color.convert;

class RgbToRgba extends ColorConverter {

	@Override
	protected final void convertRows(byte[] src, int srcStart, int x, int width, int height, byte[] dst, int dstStart, int dstLineSize) {
		byte gray;
		for (int j = 0; j < height; j++) {
			int srcIdx = srcStart + j * sourceLineSize;
			int dstIdx = dstStart + j * dstLineSize;
			for (int k = 0; k < width; k++) {
				// The source is read one byte per pixel, at srcIdx + k.
				gray = src [srcIdx + k];
				dst [dstIdx++] = gray;
				dst [dstIdx++] = gray;
				dst [dstIdx++] = gray;
				dst [dstIdx++] = (byte) 0xff;
			}
		}
	}
}
