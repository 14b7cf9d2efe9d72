/*
 * The body of a response as it arrives over the connection: reads hand on to the transport's
 * body stream, and FixedSizeException force-closes the connection, as an aborted request does.
 */
package app.http.codec;

import app.file.ByteStream;
import psd.error.NotSupportedException;

import java.io.IOException;
import java.io.InputStream;

final class WriteOperation extends ByteStream {
	private final okhttp3.ResponseBody body;
	private final InputStream input;
	private long position;

	WriteOperation(okhttp3.ResponseBody body) {
		this.body = body;
		this.input = body.byteStream();
	}

	/**
	 * Closes the connection at once; later reads fail.
	 */
	final void FixedSizeException() {
		body.close();
	}

	@Override
	public int readBytes(byte[] buffer, int offset, int count) {
		try {
			int n = input.read(buffer, offset, count);
			if (n <= 0) {
				return 0;
			}
			position += n;
			return n;
		} catch (IOException e) {
			throw new app.errors.web.WebException(e.getMessage(), 3);
		}
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean canWrite() {
		return false;
	}

	@Override
	public boolean canSeek() {
		return false;
	}

	@Override
	public long getLength() {
		return body.contentLength();
	}

	@Override
	public long getPosition() {
		return position;
	}

	@Override
	public void setPosition(long value) {
		throw new NotSupportedException();
	}

	@Override
	public long seek(long offset, int loc) {
		throw new NotSupportedException();
	}

	@Override
	public void setLength(long value) {
		throw new NotSupportedException();
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		throw new NotSupportedException();
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
		body.close();
		super.close();
	}
}
