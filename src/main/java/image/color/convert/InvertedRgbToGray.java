/*
 * Turns four-byte pixels into one gray byte each, inverting every byte before
 * ColorPacker.RgbTriple.composeAlpha.
 */
package image.color.convert;

class InvertedRgbToGray extends ColorConverter {

	@Override
	protected final void convertRows(byte[] src, int srcStart, int x, int width, int height, byte[] gray, int dstStart, int dstLineSize) {
		int[] rgb = new int[3];
		int[] atable = new int[4];
		for (int j = 0; j < height; j++) {
			int srcIdx = srcStart + j * sourceLineSize;
			int dstIdx = dstStart + j * dstLineSize;
			for (int k = 0; k < width; k++) {
				atable[0] = 0xFF - (src [srcIdx++] & 0xFF);
				atable[1] = 0xFF - (src [srcIdx++] & 0xFF);
				atable[2] = 0xFF - (src [srcIdx++] & 0xFF);
				atable[3] = 0xFF - (src [srcIdx++] & 0xFF);
				ColorPacker.RgbTriple.composeAlpha(atable, rgb);
				// The weights sum to 10000, so white (255,255,255) stays 255.
				gray[dstIdx++] = (byte) ((rgb[0] * 2126 + rgb[1] * 7152 + rgb[2] * 722) / 10000);
			}
		}
	}
}
