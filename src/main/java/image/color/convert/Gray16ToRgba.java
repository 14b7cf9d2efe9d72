/*
 * Builds four-byte gray pixels from two-byte samples, using only the first byte of each sample.
 */
package image.color.convert;

class Gray16ToRgba extends ColorConverter {

	@Override
	protected final void convertRows(byte[] src, int srcStart, int x, int width, int height, byte[] rgba, int dstStart, int dstLineSize) {
		byte gray;
		for (int j = 0; j < height; j++) {
			int srcIdx = srcStart + j * sourceLineSize;
			int dstIdx = dstStart + j * dstLineSize;
			for (int k = 0; k < width; k++) {
				gray = src [srcIdx];
				rgba [dstIdx++] = gray;
				rgba [dstIdx++] = gray;
				rgba [dstIdx++] = gray;
				rgba [dstIdx++] = (byte) 0xff;
				// Each step skips the second byte of the sample.
				srcIdx += 2;
			}
		}
	}
}
