/*
 * Takes the first byte of each input pair and appends two 0x80 bytes, ignoring every offset,
 * stride and count.
 */
package image.color.convert;

class GrayToNeutralChromaPadder extends ColorConverter {
	@Override
	protected final void convertRows(byte[] unused, int ignored0,
			int ignored1, int ignored2, int ignored3, byte[] output,
			int ignored4, int ignored5) {
		int pos = 0;
		for (int i = 0; i < unused.length; i += 2) {
			output[pos++] = unused[i];
			output[pos++] = -128;
			output[pos++] = -128;
		}
	}
}
