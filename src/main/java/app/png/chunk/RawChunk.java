/*
 * Places caller-supplied bytes after a fixed type tag; the array is stored by reference, so
 * changes to it before writeTo appear in the output.
 */
package app.png.chunk;

import app.arrays2.ArrayUtils;
import app.geometry.ByteConverter;

public class RawChunk extends app.png.chunk.Chunk {

	private byte[] data = ArrayUtils.EMPTY_BYTES;


	public RawChunk() {
	}


	public RawChunk(final byte[] data) {
		this.data = data;
	}


	public void setData(final byte[] data) {
		this.data = data;
	}


	@Override
	protected final byte[] payload() {
		// Data is copied after the type tag, so a 10-byte array gives a 14-byte payload; a null
		// array from setData fails here.
		final byte[] data = new byte[this.data.length + 4];
		// chunk type "tRNS"
		ByteConverter.writeLong(1951551059L, data, 0);
		System.arraycopy(this.data, 0, data, 4, this.data.length);
		return data;
	}


	public byte[] getData() {
		return this.data;
	}
}
