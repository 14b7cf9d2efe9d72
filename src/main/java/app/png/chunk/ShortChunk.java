/*
 * Uses the same type tag as ByteChunk and TripleByteChunk but carries a two-byte value, giving a
 * 6-byte payload.
 */
package app.png.chunk;

import app.geometry.ByteConverter;

public class ShortChunk extends ScalarChunk {

	private int value;


	public void setValue(final int value) {
		this.value = value;
	}


	@Override
	protected final byte[] payload() {
		final byte[] data = new byte[6];
		// chunk type "bKGD"
		ByteConverter.writeLong(1649100612L, data, 0);
		ByteConverter.writeUnsignedShort(this.value, data, 4);
		return data;
	}
}
