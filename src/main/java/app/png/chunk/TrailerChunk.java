/*
 * Emits a chunk whose payload is only the 4-byte type, so writeTo records a data length of 0.
 */
package app.png.chunk;

import app.geometry.ByteConverter;

public class TrailerChunk extends app.png.chunk.Chunk {

	@Override
	protected final byte[] payload() {
		final byte[] data = new byte[4];
		// chunk type "IEND"
		ByteConverter.writeLong(1229278788L, data, 0);

		return data;
	}
}
