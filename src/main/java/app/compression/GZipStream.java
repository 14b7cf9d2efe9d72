/*
 * Reads the gzip-compressed data of another stream as the data it holds, through the JDK's gzip
 * reader. Mode 1 decompresses; the stream reads forward only.
 */
package app.compression;

import app.file.ByteStream;
import psd.error.NotSupportedException;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GZipStream extends ByteStream {
	private final ByteStream source;
	private GZIPInputStream input;
	private long position;

	public GZipStream(ByteStream source, int mode) {
		if (mode != 1) {
			throw new NotSupportedException("Only decompression is supported.");
		}
		this.source = source;
	}

	@Override
	public int readBytes(byte[] buffer, int offset, int count) {
		try {
			// The gzip header is read on the first read, not when the stream is made.
			if (input == null) {
				input = new GZIPInputStream(source.asInputStream());
			}
			int n = input.read(buffer, offset, count);
			if (n <= 0) {
				return 0;
			}
			position += n;
			return n;
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	public boolean canRead() {
		return source.canRead();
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
		throw new NotSupportedException();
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
		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		} finally {
			source.close();
			super.close();
		}
	}
}
