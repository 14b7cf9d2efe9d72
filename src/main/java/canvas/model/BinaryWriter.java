/*
 * Writes numbers most significant byte first to a ByteStream, the byte order of font tables; it
 * mirrors the font BinaryReader, which swaps every multi-byte value it reads. writeShort writes
 * the low 16 bits of its argument, writeIntValue and writeLong the low 32 bits. Bytes and byte
 * arrays are written as they are.
 */
package canvas.model;

import app.file.ByteStream;

/** Writes binary data in big-endian order. */
public class BinaryWriter {

	private final ByteStream stream;

	private final byte[] scratch = new byte[4];

	public BinaryWriter(ByteStream stream) {
		this.stream = stream;
	}

	/** The stream written to; its position is where the next value goes. */
	public final ByteStream getStream() {
		return this.stream;
	}

	public final void writeByte(int value) {
		this.scratch[0] = (byte) value;
		this.stream.write(this.scratch, 0, 1);
	}

	public final void writeBytes(byte[] buffer, int offset, int count) {
		this.stream.write(buffer, offset, count);
	}

	/** Writes the low 16 bits: 0x1234 gives the bytes 0x12 0x34. */
	public final void writeShort(int value) {
		this.scratch[0] = (byte) (value >>> 8);
		this.scratch[1] = (byte) value;
		this.stream.write(this.scratch, 0, 2);
	}

	/** Writes 32 bits: 0x01020304 gives the bytes 0x01 0x02 0x03 0x04. */
	public final void writeIntValue(int value) {
		this.scratch[0] = (byte) (value >>> 24);
		this.scratch[1] = (byte) (value >>> 16);
		this.scratch[2] = (byte) (value >>> 8);
		this.scratch[3] = (byte) value;
		this.stream.write(this.scratch, 0, 4);
	}

	/** Writes an unsigned 32-bit value, as the reader's readLong returns it. */
	public final void writeLong(long value) {
		this.writeIntValue((int) value);
	}

	public final void flush() {
		this.stream.flush();
	}
}
