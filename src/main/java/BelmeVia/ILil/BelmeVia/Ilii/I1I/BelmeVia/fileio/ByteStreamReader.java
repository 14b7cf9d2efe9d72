/*
 * Reads primitive values from an AsyncStream in little-endian byte order, the order of the
 * embedded-font header and of the raw reads that IccReader turns around. Every read fails with
 * EndOfStreamException when the stream ends first, except readBytes, which returns the bytes that
 * were left. dispose disposes the stream.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.Disposable;
import app.arrays.NullArgumentException;

import java.util.Arrays;

public class ByteStreamReader implements Disposable
{
	private AsyncStream stream;

	public ByteStreamReader(AsyncStream stream)
	{
		if (stream == null)
		{
			throw new NullArgumentException("stream");
		}
		this.stream = stream;
	}

	public final AsyncStream getStream()
	{
		return this.stream;
	}

	public final byte readByte()
	{
		int value = this.stream.readByte();
		if (value < 0)
		{
			throw new EndOfStreamException();
		}
		return (byte) value;
	}

	/**
	 * Reads count bytes, or fewer when the stream ends before; a count of 3 with 2 bytes left
	 * gives a 2-byte array.
	 */
	public final byte[] readBytes(int count)
	{
		byte[] buffer = new byte[count];
		int total = 0;
		while (total < count)
		{
			int read = this.stream.read(buffer, total, count - total);
			if (read <= 0)
			{
				break;
			}
			total += read;
		}
		return total == count ? buffer : Arrays.copyOf(buffer, total);
	}

	private long readLittleEndian(int size)
	{
		byte[] bytes = readBytes(size);
		if (bytes.length < size)
		{
			throw new EndOfStreamException();
		}
		long value = 0;
		for (int i = size - 1; i >= 0; i--)
		{
			value = (value << 8) | (bytes[i] & 0xFF);
		}
		return value;
	}

	public final int readUInt16()
	{
		return (int) readLittleEndian(2);
	}

	public final long readUInt32()
	{
		return readLittleEndian(4);
	}

	public final int readRawInt()
	{
		return (int) readLittleEndian(4);
	}

	public final long readRawUInt32()
	{
		return readLittleEndian(4);
	}

	public final long readRawLong()
	{
		return readLittleEndian(8);
	}

	@Override
	public void dispose()
	{
		if (this.stream != null)
		{
			this.stream.dispose();
			this.stream = null;
		}
	}
}
