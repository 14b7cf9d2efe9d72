/*
 * Presents a ByteStream as a java.io.OutputStream: every write, flush and close goes straight to
 * the wrapped stream.
 */
package app.iostream;

import app.file.ByteStream;

import java.io.OutputStream;

public class ByteStreamOutputStream extends OutputStream
{
	private final ByteStream stream;

	public ByteStreamOutputStream(ByteStream stream)
	{
		this.stream = stream;
	}

	@Override
	public void write(int b)
	{
		stream.writeByte((byte) b);
	}

	@Override
	public void write(byte[] b, int off, int len)
	{
		stream.write(b, off, len);
	}

	@Override
	public void flush()
	{
		stream.flush();
	}

	@Override
	public void close()
	{
		stream.close();
	}
}
