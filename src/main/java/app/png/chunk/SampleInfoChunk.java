/*
 * Assembles a 17-byte payload from seven fields that can be set one by one or taken together from
 * a StreamHeader. The StreamHeader constructor maps depth to format, mode to count, length to
 * ticks, offset to serial and bits to mode, and zeroes scale and offset. payload then lays the
 * fields out as serial, ticks, format, count, scale, offset, mode.
 */
package app.png.chunk;

import app.geometry.ByteConverter;
import app.codec.header.StreamHeader;

public class SampleInfoChunk extends Chunk {

	private byte format;
	private int count;
	private byte scale;
	private byte offset;
	private long ticks;
	private long serial;
	private byte mode;


	public SampleInfoChunk() {
		//nothing needed here
	}


	public SampleInfoChunk(final StreamHeader f) {
		this.format = f.getDepth();
		this.count = f.getMode();
		// Scale and offset have no source in StreamHeader, so they start at zero.
		this.scale = 0;
		this.offset = 0;
		this.ticks = f.getLength();
		this.serial = f.getOffset();
		this.mode = f.getBits();
	}


	public byte getFormat() {
		return this.format;
	}


	public void setMode(final byte mode) {
		this.mode = mode;
	}


	@Override
	protected final byte[] payload() {
		final byte[] data = new byte[17];
		// chunk type "IHDR"
		ByteConverter.writeLong(1229472850L, data, 0);
		// The next field starts four bytes later each time, so serial sits at 4 to 7, ticks at 8
		// to 11, and the single-byte fields fill 12 to 16.
		ByteConverter.writeLong(this.serial, data, 4);
		ByteConverter.writeLong(this.ticks, data, 8);
		data[12] = this.format;
		// count is an int narrowed to one byte, so only values 0 to 255 survive unchanged.
		data[13] = (byte) this.count;
		data[14] = this.scale;
		data[15] = this.offset;
		data[16] = this.mode;
		return data;
	}


	public long getSerial() {
		return this.serial;
	}


	public void setCount(final int count) {
		this.count = count;
	}


	public void setFormat(final byte format) {
		this.format = format;
	}


	public void setScale(final byte scale) {
		this.scale = scale;
	}


	public long getTicks() {
		return this.ticks;
	}


	public void setSerial(final long serial) {
		this.serial = serial;
	}


	public int getCount() {
		return this.count;
	}


	public byte getMode() {
		return this.mode;
	}


	public void setTicks(final long ticks) {
		this.ticks = ticks;
	}


	public void setOffset(final byte offset) {
		this.offset = offset;
	}
}
