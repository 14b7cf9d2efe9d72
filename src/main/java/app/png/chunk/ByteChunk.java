/*
 * Single-value chunk whose payload is the type tag plus one byte, framed by Chunk.writeTo.
 */
package app.png.chunk;

import app.geometry.ByteConverter;

public class ByteChunk extends ScalarChunk {

	private int value;


	public void setValue(final int value) {
		this.value = value;
	}


	@Override
	protected final byte[] payload() {
		final byte[] data = new byte[5];
		// chunk type "bKGD"
		ByteConverter.writeLong(1649100612L, data, 0);
		// Only the low 8 bits survive the cast, so 300 is written as 44.
		data[4] = (byte) this.value;
		return data;
	}
}
