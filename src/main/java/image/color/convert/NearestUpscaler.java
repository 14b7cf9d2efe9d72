/*
 * Copies each one-byte source pixel into four identical output bytes, starting each row at
 * sourceLineSize or dstStride multiples from the bases.
 */
package image.color.convert;

class NearestUpscaler extends ColorConverter {
	@Override
	protected final void convertRows(byte[] input, int srcBase, int srcStride,
			int pixelsPerRow, int rowCount, byte[] output, int dstBase,
			int dstStride) {
		for (int row = 0; row < rowCount; row++) {
			int srcPos = sourceLineSize * row + srcBase;
			int dstPos = row * dstStride + dstBase;
			for (int x = 0; x < pixelsPerRow; x++) {
				byte sample = input[srcPos + x];
				output[dstPos++] = sample;
				output[dstPos++] = sample;
				output[dstPos++] = sample;
				output[dstPos++] = sample;
			}
		}
	}
}
