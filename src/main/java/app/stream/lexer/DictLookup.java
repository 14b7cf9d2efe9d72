/*
 * Writes bytes to the stream a PdfOutputStream targets: every write, seek and flush goes straight
 * to that stream, and close closes it.
 */
package app.stream.lexer;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

final class DictLookup {
	private final AsyncStream stream;

	DictLookup(AsyncStream stream) {
		this.stream = stream;
	}

	public AsyncStream getStream() {
		return stream;
	}

	public void seek(long offset, int origin) {
		stream.seek(offset, origin);
	}

	public void write(byte[] value) {
		stream.write(value, 0, value.length);
	}

	public void write(byte[] value, int index, int count) {
		stream.write(value, index, count);
	}

	public void flush() {
		stream.flush();
	}

	public void close() {
		stream.closeStream();
	}
}
