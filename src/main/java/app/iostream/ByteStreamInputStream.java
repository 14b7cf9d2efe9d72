/*
 * Presents a ByteStream as a java.io.InputStream. Reads and close go straight to the wrapped
 * stream; ByteStream.fromStream recognizes this wrapper through getByteStream and hands
 * the wrapped stream back instead of copying it.
 */
package app.iostream;

import app.file.ByteStream;

import java.io.InputStream;

public class ByteStreamInputStream extends InputStream
{
	private final ByteStream stream;

	public ByteStreamInputStream(ByteStream stream)
	{
		this.stream = stream;
	}

	public ByteStream getByteStream()
	{
		return stream;
	}

	@Override
	public int read()
	{
		return stream.readByte();
	}

	@Override
	public int read(byte[] b, int off, int len)
	{
		if (len == 0)
			return 0;
		// ByteStream reports the end with 0 bytes read, InputStream with -1.
		int n = stream.readBytes(b, off, len);
		return n <= 0 ? -1 : n;
	}

	@Override
	public void close()
	{
		stream.close();
	}
}
