/*
 * Reads big-endian values and raw bytes from a font stream that its source opens. Every seek is
 * shifted by a base offset, so positions are relative to that offset. On dispose the stream is
 * closed only if the source owns it.
 */
package font.table;

import app.arrays.Disposable;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EndOfStreamException;

final class StreamReader implements Disposable {
	private AsyncStream input;
	private AbstractFontSource2 parent;
	private long offset;

	public StreamReader(AbstractFontSource2 source, long offset) {
		input = source.openFontStream();
		parent = source;
		this.offset = offset;
		// Starts reading at the base offset, so seek(4) with offset 100 moves the stream to 104.
		seek(0);
	}

	public final int readUnsignedShort() {
		byte[] bytes = new byte[2];
		int read = input.read(bytes, 0, 2);
		// Throws when fewer than two bytes arrive, so a partial value is never returned.
		if (read == 0 || read < 2)
			throw new EndOfStreamException();
		// Masking stops sign extension, so bytes 0x12 and 0xFF give 0x12FF, which is 4863.
		return ((bytes[0] & 0xff) << 8) + (bytes[1] & 0xff);
	}

	public final long getPosition() {
		return input.getPosition() - offset;
	}

	public final byte readByte() {
		int value = input.readByte();
		// A -1 from the stream marks its end and is turned into an exception.
		if (value == -1)
			throw new EndOfStreamException();
		return (byte) value;
	}

	public final byte readByteAlt() {
		int value = input.readByte();
		if (value == -1)
			throw new EndOfStreamException();
		return (byte) value;
	}

	public final int readUnsignedShortAlt() {
		byte[] bytes = new byte[2];
		int read = input.read(bytes, 0, 2);
		if (read == 0 || read < 2)
			throw new EndOfStreamException();
		return ((bytes[0] & 0xff) << 8) + (bytes[1] & 0xff);
	}

	public final void seek(long position) {
		input.seek(position + offset, 0);
	}

	@Override
	public final void dispose() {
		if (parent.shouldClose())
			input.closeStream();
	}

	public final byte[] readBytes(int count) {
		byte[] bytes = new byte[count];
		int read = input.read(bytes, 0, count);
		// On a short read, a copy holding only the bytes actually read is returned.
		if (read != count) {
			byte[] trimmed = new byte[read];
			SystemArray.copyAll(SystemArray.wrapVector(bytes), SystemArray.wrapVector(trimmed), read);
			return trimmed;
		}
		return bytes;
	}

	public final int readBigEndianInt(int count) {
		int result = 0;
		// Each byte is shifted in below the earlier ones, so 01 02 03 with count 3 gives 0x010203,
		// which is 66051; a count of 0 returns 0.
		while (count-- > 0)
			result = (result << 8) | (readByte() & 0xff);
		return result;
	}
}
