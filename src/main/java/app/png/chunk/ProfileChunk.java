/*
 * Builds its payload by placing the data array after a fixed 4-byte type tag. Alongside it the
 * chunk carries a level, a ByteStream table and a timestamp through plain getters and setters.
 */
package app.png.chunk;

import app.geometry.ByteConverter;
import app.file.ByteStream;

public class ProfileChunk extends app.png.chunk.Chunk {

	private byte[] data;
	private int level;
	private ByteStream table;
	private long timeStamp;


	public int getLevel() {
		return this.level;
	}


	@Override
	protected final byte[] payload() {
		// The payload is four bytes longer than data, so 100 data bytes give 104, which writeTo
		// reports as length 100.
		final byte[] data = new byte[this.data.length + 4];
		// chunk type "IDAT"
		ByteConverter.writeLong(1229209940L, data, 0);
		System.arraycopy(this.data, 0, data, 4, this.data.length);
		return data;
	}


	public void setTimeStamp(final long timeStamp) {
		this.timeStamp = timeStamp;
	}


	public void setLevel(final int level) {
		this.level = level;
	}


	public ByteStream getTable() {
		return this.table;
	}


	public long getTimeStamp() {
		return this.timeStamp;
	}


	public void setTable(final ByteStream table) {
		this.table = table;
	}
}
