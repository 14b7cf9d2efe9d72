/*
 * Writes one 4-byte value after the type tag, giving an 8-byte payload framed by Chunk.writeTo.
 */
package app.png.chunk;

import app.geometry.ByteConverter;

public class IntChunk extends app.png.chunk.Chunk {

	private int value;


	public void setValue(final int value) {
		this.value = value;
	}


	@Override
	protected final byte[] payload() {
		final byte[] data = new byte[8];
		// chunk type "gAMA"
		ByteConverter.writeLong(1732332865L, data, 0);
		// Masking keeps the low 32 bits as an unsigned value, so a negative int keeps its bit
		// pattern.
		ByteConverter.writeLong(this.value & 0xFFFFFFFFL, data, 4);
		return data;
	}
}
