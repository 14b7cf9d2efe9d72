/*
 * Wraps the runtime BinaryReader over a ByteStream and passes every multi-byte value through
 * ByteSwap. Single bytes and byte arrays pass through unchanged.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

/** Reads binary data with the byte order reversed. */
public class BinaryReader {

	private BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader inner;

	public BinaryReader(app.file.ByteStream source) {
		inner = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(source);
	}

	public final app.file.ByteStream getSource() {
		return inner.getBaseStream();
	}

	/** The stream under the reader; moving its position moves the next read. */
	public final app.file.ByteStream getStream() {
		return inner.getBaseStream();
	}

	public final app.file.ByteStream getBaseStream() {
		return inner.getBaseStream();
	}

	public final byte readByte() {
		return inner.readByte();
	}

	public final int readInt() {
		return ByteSwap.reverseInt(inner.readInt32());
	}

	public final int readInt32() {
		return readInt();
	}

	/**
	 * The unsigned 32-bit value has its four bytes reversed and comes back as a long from 0 to
	 * 0xFFFFFFFF, never negative. An inner value of 0x01020304 becomes 0x04030201.
	 */
	public final long readLong() {
		return ByteSwap.reverseLong(inner.readUInt32());
	}

	public final int readUnsignedShort() {
		return ByteSwap.swapBytes16(inner.readUInt16());
	}

	public final short readShort() {
		return ByteSwap.reverseShort(inner.readInt16());
	}

	/**
	 * Each byte becomes one char holding 0 to 255, so exactly count bytes are consumed and no
	 * multi-byte text decoding takes place.
	 */
	public final char[] readChars(int count) {
		char result[] = new char[count];
		for (int i = 0; i < count; ++i) {
			result[i] = (char) (inner.readByte() & 0xFF);
		}
		return result;
	}

	/** A table tag: count bytes as chars, as readChars. */
	public final char[] readTag(int count) {
		return readChars(count);
	}

	public final byte[] readBytes(int count) {
		return inner.readBytes(count);
	}
}
