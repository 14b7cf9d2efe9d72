/*
 * Packs four-byte pixels into two-byte 15-bit values, written low byte first, with bit 15 always
 * zero.
 */
package image.color.convert;

import app.arrays.TypeUtil;

class RgbToRgb555Converter2 extends ColorConverter {
	@Override
	protected final void convertRows(byte[] input, int srcBase, int srcStride,
			int pixelsPerRow, int rowCount, byte[] output, int dstBase,
			int dstStride) {
		for (int row = 0; row < rowCount; row++) {
			int srcPos = sourceLineSize * row + srcBase;
			int dstPos = row * dstStride + dstBase;
			for (int x = 0; x < pixelsPerRow; x++) {
				int idx = srcPos + x * 4;
				byte rByte = input[idx++];
				byte gByte = input[idx++];
				byte bByte = input[idx++];
				// The third source byte fills bits 0–4, the second fills bits 5–9 and the first
				// fills bits 10–14. Each is divided by the constant, offset by 0.5, rounded with
				// roundToInt and masked to five bits.
				int r5 = TypeUtil.roundToInt((bByte & 255) / 8.225806451612904
						+ 0.5) & 31;
				int g5 = TypeUtil.roundToInt((gByte & 255) / 8.225806451612904
						+ 0.5) & 31;
				int b5 = TypeUtil.roundToInt((rByte & 255) / 8.225806451612904
						+ 0.5) & 31;
				int packed = r5 | (g5 << 5) | (b5 << 10);
				output[dstPos++] = (byte) packed;
				output[dstPos++] = (byte) ((packed >> 8) & 255);
			}
		}
	}
}
