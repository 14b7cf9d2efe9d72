/*
 * Abstract byte-stream reader that exposes the position, seeking, bulk and single-byte reads, the
 * length and an end-of-stream check.
 */
package app.imaging.stream;

public abstract class StreamDecoder {

    /**
     * Gets the current position.
     */
    public abstract long getPosition();

    /**
     * Moves to the given offset relative to the given origin.
     */
    public abstract int readAt(long offset, long origin);

    /**
     * Reads count * offset bytes into destination[0], reallocating it to that size.
     */
    public abstract int readInto(byte[][] destination, long count, long offset);

    /**
     * Reads a single byte.
     */
    public abstract int readByte();

    public abstract long getLength();

    public abstract boolean isAtEnd();

    /**
     * When this is set, BufferedStreamDecoder forwards its position, seek, byte and end checks to
     * this decoder instead of reading its own source.
     */
    protected StreamDecoder next = null;
}
