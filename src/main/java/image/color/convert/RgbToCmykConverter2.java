/*
 * Converts packed pixels to four-byte CMYK output, taking each pixel's first three bytes as blue,
 * green and red. Rows are located from the inherited sourceLineSize and the given dstStride;
 * srcStride is not read.
 */
package image.color.convert;

import app.array2.MathOps;

class RgbToCmykConverter2 extends ColorConverter {
	@Override
	protected final void convertRows(byte[] input, int srcBase, int srcStride,
			int pixelsPerRow, int rowCount, byte[] output, int dstBase,
			int dstStride) {
		for (int row = 0; row < rowCount; row++) {
			int srcPos = srcBase + sourceLineSize * row;
			int dstPos = row * dstStride + dstBase;
			for (int x = 0; x < pixelsPerRow; x++) {
				byte bByte = input[srcPos++];
				byte gByte = input[srcPos++];
				byte rByte = input[srcPos++];
				// skip any extra bytes beyond the three colour samples
				srcPos += (sourceBitsPerPixel - 24) / 8;

				int r255 = rByte & 255;
				int g255 = gByte & 255;
				int b255 = bByte & 255;

				// Pure black is written directly as four zero bytes, which also keeps the general
				// branch from dividing by a zero divisor when k reaches 1.
				if (r255 == 0 && g255 == 0 && b255 == 0) {
					output[dstPos++] = 0;
					output[dstPos++] = 0;
					output[dstPos++] = 0;
					output[dstPos++] = 0;
				} else if (r255 == 255 && g255 == 255 && b255 == 255) {
					output[dstPos++] = -1;
					output[dstPos++] = -1;
					output[dstPos++] = -1;
					output[dstPos++] = -1;
				} else {
					double c = 1.0 - r255 / 255.0;
					double m = 1.0 - g255 / 255.0;
					double y = 1.0 - b255 / 255.0;
					double k = MathOps.minDouble(
							MathOps.minDouble(MathOps.minDouble(1.0, c), m),
							y);
					double divisor = 1.0 - k;

					// Each of these expressions reduces to 255 times one minus its own channel
					// term. For red 255, green 128 and blue 0 this gives about 255, 128 and 0, and
					// kByte is 255 because divisor is 1. The byte cast truncates toward zero.
					byte cByte = (byte) MathOps.maxDouble(0.0,
							MathOps.minDouble(255.0, 255.0
									* (1.0 - (c - k) / divisor) * divisor));
					byte mByte = (byte) MathOps.maxDouble(0.0,
							MathOps.minDouble(255.0, 255.0
									* (1.0 - (m - k) / divisor) * divisor));
					byte yByte = (byte) MathOps.maxDouble(0.0,
							MathOps.minDouble(255.0, 255.0
									* (1.0 - (y - k) / divisor) * divisor));
					byte kByte = (byte) MathOps.maxDouble(0.0,
							MathOps.minDouble(255.0, divisor * 255.0));

					output[dstPos++] = cByte;
					output[dstPos++] = mByte;
					output[dstPos++] = yByte;
					output[dstPos++] = kByte;
				}
			}
		}
	}
}
