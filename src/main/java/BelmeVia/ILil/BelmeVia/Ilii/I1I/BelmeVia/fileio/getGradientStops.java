/*
 * The shared empty stream behind AsyncStream.defaultStream: writes are dropped, reads find the
 * end at once, and the length and position are always 0.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.UnsupportedMethodException;

final class getGradientStops extends AsyncStream
{
	@Override public final void setLength(long value)
	{
	}

	@Override public final void flush()
	{
	}

	@Override public final boolean canWrite()
	{
		return true;
	}

	@Override public final long getLength()
	{
		return 0;
	}

	@Override public final void write(byte[] buffer, int offset, int count)
	{
	}

	@Override public final int readByte()
	{
		return -1;
	}

	@Override public final long seek(long offset, int origin)
	{
		return 0;
	}

	@Override public final boolean canSeek()
	{
		return true;
	}

	@Override public final void writeByte(byte value)
	{
	}

	@Override public final int read(byte[] buffer, int offset, int count)
	{
		return 0;
	}

	@Override public final long getPosition()
	{
		return 0;
	}

	@Override public final boolean canRead()
	{
		return true;
	}

	@Override public final void setPosition(long value)
	{
	}
}
