/*
 * Writes three bytes for every byte of src: the byte itself, then 0x80 twice.
 */
package image.color.convert;

class GrayToNeutralChroma extends ColorConverter {

	@Override
	protected final void convertRows(byte[] src, int srcStart, int x, int width, int height, byte[] dst, int dstStart, int dstLineSize) {
		// The loop covers all of src and starts writing at dst index zero.
		for (int i = 0, k = 0; i < src.length; i++) {
			dst [k++] = src [i]; // L
			dst [k++] = (byte) 0x80; // a
			dst [k++] = (byte) 0x80; // b
		}
	}
}
