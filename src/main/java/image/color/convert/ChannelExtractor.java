/*
 * Copies the first byte of every three-byte group in input to consecutive output bytes, ignoring
 * all offsets and counts.
 */
package image.color.convert;

class ChannelExtractor extends ColorConverter {
	@Override
	protected final void convertRows(byte[] unused, int ignored0,
			int ignored1, int ignored2, int ignored3, byte[] output,
			int ignored4, int ignored5) {
		for (int i = 0, o = 0; i < unused.length; i += 3) {
			output[o++] = unused[i];
		}
	}
}
