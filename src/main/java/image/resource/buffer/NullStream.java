/*
 * Acts as an empty ByteStream. It reports read, write and seek support, yet every read finds the
 * end of the stream, and every write and every position or length change is discarded. Position,
 * length and seek results are always 0. Because dispose and release keep no state, the instance
 * shared through BufferedResource stays usable after it is disposed.
 */
package image.resource.buffer;

import app.file.ByteStream;

/**
 * A stream without data: reads return nothing and writes are discarded.
 */
final class NullStream extends ByteStream {

	/**
	 * Gets a flag indicating whether this stream can read.
	 */
	@Override
	public final boolean canRead() {
		// Returns true even though there is nothing to read; callers find that out from readByte
		// and readBytes.
		return true;
	}

	/**
	 * Gets a flag indicating whether this stream can write.
	 */
	@Override
	public final boolean canWrite() {
		return true;
	}

	/**
	 * Gets a value indicating whether this stream supports seeking.
	 */
	@Override
	public final boolean canSeek() {
		// Seeking is reported as supported, but seek and setPosition both leave the position at 0.
		return true;
	}

	/**
	 * Reads a byte from the stream and advances the position
	 * within the stream by one byte, or returns -1 if at the end of the stream.
	 * 
	 * @return The byte cast to an int (0 to 255) or -1 if at the
	 * end of the stream.
	 */
	@Override
	public final int readByte() {
		// -1 is the end-of-stream value, and it is returned on every call because the stream never
		// holds data.
		return -1;
	}

	/**
	 * Reads a sequence of bytes from the current stream and advances the position
	 * within the stream by the number of bytes read.
	 *
	 * @param  buffer The buffer to read the data into.
	 * @param  offset The byte offset in the buffer to read the data into.
	 * @param  count The maximum number of bytes to read.
	 *
	 * @return The total number of bytes read into the buffer. This can be less than 
	 * the number of bytes requested if that many bytes are not currently available, 
	 * or zero if the end of the stream has been reached.
	 */
	@Override
	public final int readBytes(byte[] buffer, int offset, int count) {
		// Zero bytes read signals the end of the stream; the buffer is never touched.
		return 0;
	}

	/**
	 * Writes a byte to the current position in the stream and
	 * advances the position within the stream by one byte.
	 */
	@Override
	public final void writeByte(byte value) {
	}

	/**
	 * Writes a sequence of bytes to the current stream and advances
	 * the position within this stream by the number of bytes written.
	 */
	@Override
	public final void write(byte[] buffer, int offset, int count) {
	}

	/**
	 * Sets the position within the current stream.
	 */
	@Override
	public final void setPosition(long value) {
	}

	/**
	 * Gets the position within the current stream.
	 */
	@Override
	public final long getPosition() {
		return 0L;
	}

	/**
	 * Gets the length of the stream, in bytes.
	 */
	@Override
	public final long getLength() {
		// Stays 0 because neither setLength nor write keeps anything.
		return 0L;
	}

	/**
	 * Sets the length of the current stream.
	 */
	@Override
	public final void setLength(long value) {
	}

	/**
	 * Sets the position within the current stream to 
	 * the specified value relative to the specified origin
	 * in the stream.
	 */
	@Override
	public final long seek(long offset, int origin) {
		// Whatever the offset and origin, the resulting position is 0.
		return 0L;
	}

	/**
	 * Releases all resources used by the current stream.
	 * Closes the current stream.
	 */
	@Override
	public final void dispose() {
	}

	/**
	 * Clears buffers for this stream and causes any 
	 * buffered data to be written to the underlying device.
	 */
	@Override
	public final void flush() {
	}

	@Override
	protected final void release(boolean explicitDisposing) {
	}
}
