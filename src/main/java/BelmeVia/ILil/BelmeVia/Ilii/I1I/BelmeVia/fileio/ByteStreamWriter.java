/*
 * Writes bytes and byte ranges to an AsyncStream, the writing side of ByteStreamReader. dispose
 * flushes the stream and leaves it open, so the owner can still read back what was written.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.Disposable;
import app.arrays.NullArgumentException;

public class ByteStreamWriter implements Disposable
{
	private final AsyncStream stream;

	public ByteStreamWriter(AsyncStream stream)
	{
		if (stream == null)
		{
			throw new NullArgumentException("stream");
		}
		this.stream = stream;
	}

	public final void write(byte value)
	{
		this.stream.writeByte(value);
	}

	public final void writeByte(byte value)
	{
		this.stream.writeByte(value);
	}

	public final void writeBytes(byte[] data)
	{
		this.stream.write(data, 0, data.length);
	}

	public final void writeRange(byte[] data, int offset, int count)
	{
		this.stream.write(data, offset, count);
	}

	@Override
	public void dispose()
	{
		this.stream.flush();
	}
}
