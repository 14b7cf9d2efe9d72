/*
 * The compressor behind a DeflateBuffer, handed on to the JDK's java.util.zip.Deflater. process
 * takes every input byte the buffer still holds through DeflateBuffer.read, compresses what it can
 * into the pending array, and lets flushOutput copy pending bytes into the buffer's write array.
 * With wrap set the output carries the zlib header and Adler-32 trailer; otherwise it is raw
 * deflate data. Return codes follow zlib: 0 for progress, 1 once a finishing call has emitted
 * everything.
 */
package app.codec.bitio;

import java.nio.ByteBuffer;
import java.util.zip.Deflater;

final class DeflateState {
	private static final int PENDING_SIZE = 65536;

	private boolean wrap;
	private DeflateBuffer owner;
	private Deflater deflater;
	private final byte[] pending = new byte[PENDING_SIZE];
	private int pendingOffset;
	private int pendingCount;
	private ByteBuffer input = ByteBuffer.allocate(0);

	void init(final boolean wrap) {
		this.wrap = wrap;
	}

	int initDeflate(final DeflateBuffer owner, final int level) {
		this.owner = owner;
		this.deflater = new Deflater(level, !this.wrap);
		this.pendingOffset = 0;
		this.pendingCount = 0;
		return 0;
	}

	int process(final boolean flush) {
		int available = this.owner.available;
		if (available > 0) {
			// Input the deflater has not yet consumed is carried ahead of the new bytes.
			int remaining = this.input.remaining();
			byte[] bytes = new byte[remaining + available];
			this.input.get(bytes, 0, remaining);
			int read = this.owner.read(bytes, remaining, available);
			this.input = ByteBuffer.wrap(bytes, 0, remaining + read);
			this.deflater.setInput(this.input);
		}
		if (flush) {
			this.deflater.finish();
		}
		// Bytes still pending move to the front so the rest of the array can be filled.
		if (this.pendingOffset > 0) {
			System.arraycopy(this.pending, this.pendingOffset, this.pending, 0, this.pendingCount);
			this.pendingOffset = 0;
		}
		while (this.pendingCount < this.pending.length) {
			int produced = this.deflater.deflate(this.pending, this.pendingCount, this.pending.length - this.pendingCount);
			if (produced == 0) {
				break;
			}
			this.pendingCount += produced;
		}
		this.owner.flushOutput();
		return flush && this.deflater.finished() && this.pendingCount == 0 ? 1 : 0;
	}

	int release() {
		if (this.deflater != null) {
			this.deflater.end();
			this.deflater = null;
		}
		return 0;
	}

	boolean isWrap() {
		return this.wrap;
	}

	byte[] getPending() {
		return this.pending;
	}

	int getPendingOffset() {
		return this.pendingOffset;
	}

	void setPendingOffset(final int value) {
		this.pendingOffset = value;
	}

	int getPendingCount() {
		return this.pendingCount;
	}

	void setPendingCount(final int value) {
		this.pendingCount = value;
	}
}
