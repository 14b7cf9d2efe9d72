/*
 * Reads big-endian integers, byte values and text from a ByteStream. readInt and readShort fill
 * one reused buffer, and readBytes builds on readShort or falls back to readString.
 */
package dicom.transfersyntax;

import app.array2.Convert;
import app.array2.StringUtils2;
import app.encoding.TextCodec;
import app.file.ByteStream;

public class StreamValueReader implements ValueAccessor {

	/**
	 * Every readInt and readShort call overwrites this buffer, and each result is turned into an
	 * int before the method returns.
	 */
	private byte[] buffer = new byte[4];
	
	public StreamValueReader() { }
	
	@Override
	public int decodeInt(byte[] bytes, int length) {
		if (length == 2) {
			return (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
		} else {
			return ((bytes[0] & 0xff) << 24) + ((bytes[1] & 0xff) << 16) 
					+ ((bytes[2] & 0xff) << 8) + ((bytes[3] & 0xff));
		}
	}

	@Override
	public byte readByte(ByteStream in) {
		return (byte) in.readByte();
	}

	@Override
	public int readInt(ByteStream in) {
		byte[] b = buffer;
		in.readBytes(b, 0, 4);
		return ((b[0] & 0xff) << 24) + ((b[1] & 0xff) << 16)
				+ ((b[2] & 0xff) << 8) + (b[3] & 0xff);
	}

	@Override
	public int readShort(ByteStream in) {
		byte[] b = buffer;
		in.readBytes(b, 0, 2);
		return ((b[0] & 0xff) << 8) + (b[1] & 0xff);
	}

	@Override
	public byte[] readBytes(int length, ByteStream in) {
		// Reading the value as a string still moves the stream past all of its bytes.
		if ((length & 1) != 0) { // discard odd lengths
			readString(length, in);
			return null;
		}
		// one byte per 16-bit value, keeping its high byte
		byte[] bytes = new byte[length / 2];
		int i = 0;
		while (i < bytes.length) {
			// For example, length 4 over 0x12 0x34 0x56 0x78 yields {0x12, 0x56}.
			int b = readShort(in) >> 8;
			bytes[i++] = Convert.toByteUnsigned(b);
		}
		return bytes;
	}

	@Override
	public String readString(int length, ByteStream in) {
		byte[] b = new byte[length];
		in.readBytes(b, 0, length);
		String result = TextCodec.getDefault().decode(b, 0, length);
		// Every NUL character is removed, not only trailing ones.
		result = StringUtils2.replace(result, "\0", StringUtils2.Empty);
		return result;
	}
}
