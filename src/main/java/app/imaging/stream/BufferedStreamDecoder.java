/*
 * Implements StreamDecoder over a ByteStream, sending most calls to the next decoder when one is
 * set and otherwise to the wrapped stream.
 */
package app.imaging.stream;

import app.file.ByteStream;

import java.util.Arrays;

public class BufferedStreamDecoder extends StreamDecoder {

    private ByteStream source;

    /**
     * Creates a new buffered stream decoder.
     *
     * @param py2File
     * The stream to read from.
     */
    public BufferedStreamDecoder(ByteStream py2File) {
        source = py2File;
        py2File.getLength();
    }

    @Override
    public long getPosition() {
        if (next != null) {
            return next.getPosition();
        }
        return source.getPosition();
    }

    @Override
    public int readAt(long offset, long origin) {
        if (next != null) {
            return next.readAt(offset, origin);
        }
        // The origin is narrowed to int for the stream's seek call, and the seek result is
        // narrowed to int on return.
        return (int)source.seek(offset, (int)origin);
    }

    @Override
    public int readInto(byte[][] destination, long count, long offset) {
        if (next != null) {
            return next.readInto(destination, count, offset);
        }
        // The byte count is count multiplied by offset; for example, 3 items of 4 bytes give a
        // 12-byte buffer.
        long bufferSize = count * offset;
        if (destination[0] == null) {
            destination[0] = new byte[(int)bufferSize];
        } else {
            // An existing buffer is replaced by a copy resized to exactly bufferSize, so it is
            // trimmed or zero-extended to the requested length.
            destination[0] = Arrays.copyOf(destination[0], (int)bufferSize);
        }
        source.readBytes(destination[0], 0, (int)bufferSize);
        return (int)bufferSize;
    }

    @Override
    public int readByte() {
        if (next != null) {
            return next.readByte();
        }
        return source.readByte();
    }

    @Override
    public long getLength() {
        return source.getLength();
    }

    @Override
    public boolean isAtEnd() {
        if (next != null) {
            return next.isAtEnd();
        }
        // Using >= means a position past the length also counts as the end.
        return source.getPosition() >= source.getLength();
    }
}
