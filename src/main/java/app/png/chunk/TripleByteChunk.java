/*
 * Packs an RGB int into three two-byte fields after the type tag it shares with ByteChunk and
 * ShortChunk.
 */
package app.png.chunk;

import app.geometry.ByteConverter;

public class TripleByteChunk extends ScalarChunk {

	private int value;


	public int getValue() {
		return this.value;
	}


	@Override
	protected final byte[] payload() {
		final byte[] data = new byte[10];
		// chunk type "bKGD"
		ByteConverter.writeLong(1649100612L, data, 0);
		final int value = this.value;
		// Only the low byte of each two-byte field is set; bytes 4, 6 and 8 stay zero, so 0x102030
		// is written as 00 10 00 20 00 30.
		data[5] = (byte) (value >> 16 & 0xFF);
		data[7] = (byte) (value >> 8 & 0xFF);
		data[9] = (byte) (value & 0xFF);
		return data;
	}


	public void setValue(final int value) {
		this.value = value;
	}
}
