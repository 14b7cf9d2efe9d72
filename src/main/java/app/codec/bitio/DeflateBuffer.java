/*
 * Holds the input and output windows of a deflate compressor and hands the compression to a
 * DeflateState. Input comes from readBuffer, readOffset and available, and output goes to
 * writeBuffer, inOffset and remainingIn. read and flushOutput move bytes across these windows and
 * advance the running totals. After end, deflate and end throw until reset builds a new state.
 */
package app.codec.bitio;

import app.array2.StringUtils2;
import app.lib.core.model.internal.common.deflate.ChecksumCalculator;
import app.arrays.TypeUtil;
import app.lib.core.internal.failures.ValueFailure;

public final class DeflateBuffer {
	public byte[] readBuffer;

	public int readOffset;
	public int available;

	public long totalRead;
	private long checksum;

	private int level;// compression level
	public int windowBits;
	public int strategy;// compression strategy

	public DeflateState deflateState;

	public byte[] writeBuffer;

	public int inOffset;

	public int remainingIn;

	public long totalWritten;

	public DeflateBuffer() {
		level = 6;
		windowBits = 15;
		strategy = 0;
		// A raw stream at level 6 is set up, and a nonzero result from initDeflate counts as
		// failure.
		if (initState(true) != 0)
			throw new ValueFailure("Cannot initialize for deflate.");
	}

	private int initState(final boolean isRaw) {
		deflateState = new DeflateState();
		deflateState.init(isRaw);
		return deflateState.initDeflate(this, level);
	}

	/// <summary>
	/// Deflate one batch of data.
	/// </summary>
	/// <param name="flush">
	/// Whether to flush the data, or not.
	/// </param>
	public final int deflate(boolean flush) {
		if (deflateState == null)
			throw new ValueFailure("No Deflate State!");

		return deflateState.process(flush);
	}

	public final int end() {
		if (deflateState == null)
			throw new ValueFailure("No Deflate State!");

		int ret = deflateState.release();
		deflateState = null;
		return ret;
	}

	public final void setChecksum(long value) {
		this.checksum = value;
	}

	public final long getChecksum() {
		return checksum;
	}

	public final int read(final byte[] buffer, int readOffset, int length) {
		// Copies at most the bytes still available, so available 5 and length 8 copy 5. The
		// readOffset parameter positions the caller's array, while the field positions readBuffer.
		int rem = available;
		if (rem <= length)
			length = rem;

		if (length == 0)
			return 0;

		available = rem - length;

		// The checksum is updated only when the state reports isWrap, and it covers exactly the
		// bytes copied.
		if (deflateState.isWrap())
			checksum = ChecksumCalculator.update(TypeUtil.toUnsigned(checksum, 11), this.readBuffer, this.readOffset, length);

		System.arraycopy(this.readBuffer, this.readOffset, buffer, readOffset, length);
		this.readOffset += length;
		totalRead += length;
		return length;
	}

	public final int reset(int level, boolean isRaw) {
		this.level = level;
		return initState(isRaw);
	}

	public final void flushOutput() {
		int len = deflateState.getPendingCount();
		// Pending bytes are capped by the room left in writeBuffer. With 10 pending and 4 room, 4
		// are copied and 6 stay pending, with the pending offset advanced by 4.
		if (len > remainingIn)
			len = remainingIn;

		if (len == 0)
			return;

		if (this.deflateState.getPending().length <= deflateState.getPendingOffset() ||
		   this.writeBuffer.length <= inOffset ||
		   deflateState.getPending().length < deflateState.getPendingOffset() + len||
		   writeBuffer.length < inOffset + len)
			throw new ValueFailure(StringUtils2.formatInvariant("Invalid State. (pending.Length={0}, pendingCount={1})", deflateState.getPending().length, deflateState.getPendingCount()));

		System.arraycopy(deflateState.getPending(), deflateState.getPendingOffset(), writeBuffer, inOffset, len);

		inOffset += len;
		totalWritten += len;
		remainingIn -= len;

		deflateState.setPendingCount(deflateState.getPendingCount() - len);
		if (deflateState.getPendingCount() == 0)
			deflateState.setPendingOffset(0);
		else
			deflateState.setPendingOffset(deflateState.getPendingOffset() + len);
	}
}
