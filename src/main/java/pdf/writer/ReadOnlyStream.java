/*
 * Exposes a wrapped stream only as a sink for whole buffers. write(buffer, offset, count) and the
 * length and position queries pass straight to the delegate, while every single-byte, read, seek
 * or resize call throws InvalidOperationException.
 */
package pdf.writer;

import app.file.ByteStream;
import psd.error.InvalidOperationException;

// Forwards block writes to the wrapped stream; reading, seeking and resizing are unsupported.
public class ReadOnlyStream extends ByteStream {
	protected final ByteStream delegate;

	ReadOnlyStream(ByteStream stream) {
		this.delegate = stream;
	}

	@Override
	public void setLength(long value) {
		throw new InvalidOperationException();
	}

	/**
	 * Does not flush the delegate, so flushing stays with whoever holds it.
	 */
	@Override
	public void flush() {
	}

	@Override
	public boolean canWrite() {
		return true;
	}

	@Override
	public long length3() {
		return this.delegate.length3();
	}

	/**
	 * Leaves the delegate open, so closing this wrapper never ends writes made through the
	 * delegate elsewhere.
	 */
	@Override
	public void close() {
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		this.delegate.write(buffer, offset, count);
	}

	@Override
	public int readByte() {
		throw new InvalidOperationException();
	}

	@Override
	public long seek(long offset, int origin) {
		throw new InvalidOperationException();
	}

	@Override
	public boolean canSeek() {
		return false;
	}

	/**
	 * Single bytes are rejected, so callers must go through the array overload, which forwards.
	 */
	@Override
	public void writeByte(byte value) {
		throw new InvalidOperationException();
	}

	@Override
	public int readBytes(byte[] buffer, int offset, int count) {
		throw new InvalidOperationException();
	}

	@Override
	public long position2() {
		return this.delegate.position2();
	}

	@Override
	public boolean canRead() {
		return false;
	}

	@Override
	public void setPosition(long value) {
		throw new InvalidOperationException();
	}
}
