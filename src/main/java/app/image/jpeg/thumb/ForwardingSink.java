/*
 * A ByteSink that keeps nothing itself: every write goes straight on to the stream it wraps, so the
 * segments written through it and those written to that stream directly stay in order. Closing
 * flushes the wrapped stream and leaves it open for its owner.
 */
package app.image.jpeg.thumb;

import app.file.ByteSink;
import app.file.ByteStream;

final class ForwardingSink extends ByteSink {
	private final ByteStream target;

	ForwardingSink(ByteStream target) {
		this.target = target;
	}

	@Override
	public void write(byte[] data, int offset, int count) {
		this.target.write(data, offset, count);
	}

	@Override
	public void flush() {
		this.target.flush();
	}

	@Override
	public void close() {
		this.target.flush();
		super.close();
	}
}
