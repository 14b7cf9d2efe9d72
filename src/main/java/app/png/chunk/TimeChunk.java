/*
 * Turns a DateTime into an 11-byte payload: a two-byte year, then month, day, hour, minute and
 * second as single bytes. A fresh DateTime is held by default and setTime stores the given object
 * by reference, so later changes to it show up in the next payload.
 */
package app.png.chunk;

import app.geometry.ByteConverter;
import app.arrays.TypeUtil;
import app.array2.DateTime;

public class TimeChunk extends app.png.chunk.Chunk {

	private DateTime time = new DateTime();


	public TimeChunk() {
		//nothing needed here
	}


	public DateTime getTime() {
		return this.time;
	}


	@Override
	protected final byte[] payload() {
		final byte[] b = new byte[11];
		// chunk type "tIME"
		ByteConverter.writeLong(1950960965L, b, 0);
		//2 bytes are used:
		ByteConverter.writeUnsignedShort(TypeUtil.truncate(this.time.getYear(), 9), b, 4);
		// Casting to byte keeps only the low 8 bits of each field.
		b[6] = (byte) this.time.getMonth();
		b[7] = (byte) this.time.getDay();
		b[8] = (byte) this.time.getHour();
		b[9] = (byte) this.time.getMinute();
		b[10] = (byte) this.time.getSecond();
		return b;
	}


	public void setTime(final DateTime time) {
		this.time = time;
	}
}
