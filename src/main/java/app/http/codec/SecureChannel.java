/*
 * The TLS stream of an https connection (a SessionManager over the connection's
 * SocketRecordStream) as the stream NameMap writes the request to and reads the response from.
 * The handshake runs before the first byte goes either way; closing sends the close alert and
 * closes the socket. It has no length or position.
 */
package app.http.codec;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.file.ByteStream;
import psd.error.NotSupportedException;

final class SecureChannel extends ByteStream
{
	private final AsyncStream tls;

	SecureChannel(AsyncStream tls)
	{
		this.tls = tls;
	}

	@Override
	public int readBytes(byte[] buffer, int offset, int count)
	{
		return this.tls.read(buffer, offset, count);
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		this.tls.write(buffer, offset, count);
	}

	@Override
	public void flush()
	{
		this.tls.flush();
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
		throw new NotSupportedException();
	}

	@Override
	public long getPosition()
	{
		throw new NotSupportedException();
	}

	@Override
	public void setPosition(long value)
	{
		throw new NotSupportedException();
	}

	@Override
	public void setLength(long value)
	{
		throw new NotSupportedException();
	}

	@Override
	public long seek(long offset, int loc)
	{
		throw new NotSupportedException();
	}

	@Override
	public void close()
	{
		this.tls.dispose();
		super.close();
	}
}
