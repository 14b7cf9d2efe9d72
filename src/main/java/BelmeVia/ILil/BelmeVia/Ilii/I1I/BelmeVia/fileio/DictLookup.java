/*
 * Presents an AsyncStream as a java.io.OutputStream; AsyncStream.asOutputStream hands out a new
 * one each call. Writes, flush and close go straight to the wrapped stream.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import java.io.OutputStream;

final class DictLookup extends OutputStream
{
	private final AsyncStream stream;

	DictLookup(AsyncStream stream)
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
		stream.closeStream();
	}
}
