/*
 * Presents an AsyncStream as a java.io.InputStream; AsyncStream.asInputStream hands out a new one
 * each call. Reads and close go straight to the wrapped stream.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import java.io.InputStream;

final class CharStringTree extends InputStream
{
	private final AsyncStream stream;

	CharStringTree(AsyncStream stream)
	{
		this.stream = stream;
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
		// AsyncStream reports the end with 0 bytes read, InputStream with -1.
		int n = stream.read(b, off, len);
		return n <= 0 ? -1 : n;
	}

	@Override
	public void close()
	{
		stream.closeStream();
	}
}
