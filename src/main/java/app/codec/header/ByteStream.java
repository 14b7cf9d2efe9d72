/*
 * Adds big-endian integer reads and writes on top of SubStream, which wraps an
 * app.file.ByteStream. Each read throws IoException when fewer bytes arrive than it needs.
 */
package app.codec.header;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.errors2.IoException;

public class ByteStream extends SubStream
{
    public ByteStream(app.file.ByteStream stream)
	{
		super(stream);
	}

	/**
	 * Reads a 4-Byte signed integer. (Big Endian Byte Order)
	 *
	 * @return Integer
	 */
	public int readInt()
	{
		byte[] b = new byte[4];

		if (read(b, 0, 4) < 4)
		{
			throw new IoException("Could not read data.");
		}

		// Masking each byte with 0xFF stops sign extension before the shift. For example, bytes
		// 0x12 0x34 0x56 0x78 give 0x12345678.
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	public void writeInt(long value)
	{
		byte[] b = new byte[4];
		b[0] = (byte) ((value >> 24) & 0xff);
		b[1] = (byte) ((value >> 16) & 0xff);
		b[2] = (byte) ((value >> 8) & 0xff);
		b[3] = (byte) (value & 0xff);
		// Only the low 32 bits of value reach the stream, because the shifts and masks drop any
		// higher bits.
		writeRange(b, 0, 4);
	}
	
	public int readShort()
	{
		byte[] b = new byte[2];
		
		if (read(b, 0, 2) < 2)
		{
			throw new IoException("Could not read data.");
		}
		
		// The result lies in 0..65535 and is never negative. For example, 0xFF 0xFE gives 65534.
		return ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
	}
}
