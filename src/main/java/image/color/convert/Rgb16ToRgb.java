/*
 * Expands two-byte 555 pixels into three bytes each.
 */
package image.color.convert;

class Rgb16ToRgb extends ColorConverter {

	@Override
	protected final void convertRows(byte[] src, int srcStart, int x, int width, int height, byte[] rgb, int dstStart, int dstLineSize) {
		ColorPacker.RgbTriple trgb = new ColorPacker.RgbTriple();
		for (int j = 0; j < height; j++) {
			int srcIdx = srcStart + j * sourceLineSize;
			int dstIdx = dstStart + j * dstLineSize;
			for (int k = 0; k < width; k++) {
				// The word is read low byte first; its expanded channels are written blue, green,
				// red.
				ColorPacker.expand555((src [srcIdx + k * 2 + 0] & 0xFF) | ((src [srcIdx + k * 2 + 1] & 0xFF) << 8), trgb);
				rgb[dstIdx++] = (byte) trgb.blue;
				rgb[dstIdx++] = (byte) trgb.green;
				rgb[dstIdx++] = (byte) trgb.red;
			}
		}
	}
}
