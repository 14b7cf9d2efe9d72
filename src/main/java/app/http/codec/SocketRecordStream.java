/*
 * The socket stream of a connection (its SocketStream) as the stream the TLS engine
 * (SessionManager) reads and writes its records on. Reads and writes hand on to the socket
 * stream; disposing closes it. It has no length or position.
 */
package app.http.codec;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.UnsupportedMethodException;
import app.file.ByteStream;

final class SocketRecordStream extends AsyncStream
{
	private final ByteStream socket;

	SocketRecordStream(ByteStream socket)
	{
		this.socket = socket;
	}

	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		return this.socket.readBytes(buffer, offset, count);
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		this.socket.write(buffer, offset, count);
		this.socket.flush();
	}

	@Override
	public void flush()
	{
		this.socket.flush();
	}

	@Override
	public boolean canRead()
	{
		return true;
	}

	@Override
	public boolean canWrite()
	{
		return true;
	}

	@Override
	public boolean canSeek()
	{
		return false;
	}

	@Override
	public long getLength()
	{
		throw new UnsupportedMethodException();
	}

	@Override
	public long getPosition()
	{
		throw new UnsupportedMethodException();
	}

	@Override
	public void setPosition(long value)
	{
		throw new UnsupportedMethodException();
	}

	@Override
	public void setLength(long value)
	{
		throw new UnsupportedMethodException();
	}

	@Override
	public long seek(long offset, int origin)
	{
		throw new UnsupportedMethodException();
	}

	@Override
	protected void releaseIfDone(boolean disposing)
	{
		if (disposing)
		{
			this.socket.close();
		}
		super.releaseIfDone(disposing);
	}
}
