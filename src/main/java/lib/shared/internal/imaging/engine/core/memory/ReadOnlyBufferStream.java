/*
 * A seekable stream that reads from a ByteBuffer up to a fixed logical length, which may be less
 * than the buffer's capacity. Position and length are kept in fields here. The ByteBuffer's own
 * position is overwritten on every read, so it is not a separate cursor. Writing and resizing
 * throw here; subclasses such as GrowableBufferStream override them and use setBuffer and
 * setLengthValue.
 */
package lib.shared.internal.imaging.engine.core.memory;

import app.array2.MathOps;
import app.array2.StringUtils2;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.IntegerAdapter;
import app.file.ByteStream;
import image.png.util.BitFlags;

import java.nio.ByteBuffer;

public class ReadOnlyBufferStream extends ByteStream {
    private ByteBuffer buffer;
    private long position;
    private long length;

    /**
     * Leaves buffer null and length zero for subclasses to fill in.
     */
    protected ReadOnlyBufferStream() {
    }

    public ReadOnlyBufferStream(ByteBuffer buffer, long length) {
        if (buffer == null) {
            throw new ArgumentNullException("pointer", "memory pointer is not defined.");
        }
        if (length < 0L) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        }
        this.buffer = buffer;
        this.length = length;
    }

    /**
     * The offset must index an existing element, so an empty array is rejected even when count is
     * 0. With a 10-byte array, offset 8 and count 3 fail because 8 + 3 exceeds 10.
     */
    protected static void checkArgs(byte[] buffer, int offset, int count) {
        if (buffer == null) {
            throw new ArgumentNullException("buffer", "buffer is null.");
        }
        if (offset < 0 || offset >= buffer.length) {
            throw new ArgumentOutOfRangeException("offset", "offset is outside the range of valid indexes for buffer.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");
        }
        if (offset + count > buffer.length) {
            throw new ArgumentOutOfRangeException("offset", "offset and count do not specify a valid section in buffer.");
        }
    }

    @Override
    public void setLength(long newLength) {
        throw new NotSupportedException("set stream length operation is not supported for readonly stream.");
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    protected final void setBuffer(ByteBuffer sourceBuffer) {
        buffer = sourceBuffer;
    }

    protected final void setLengthValue(long newLength) {
        length = newLength;
    }

    @Override
    public long length3() {
        return length;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        throw new NotSupportedException("write operation is not supported for readonly stream.");
    }

    /**
     * With length 100 and position 40, seek(-10, 1) moves to 30. The target must lie in
     * 0..length-1, so seeking to the end itself with seek(0, 2) throws, and an empty stream cannot
     * be seeked at all.
     */
    @Override
    public long seek(long offset, int origin) {
        // origin 0 is the start, 1 the current position, 2 the end
        if (origin != 0) {
            long start;
            switch (origin) {
                case 1:
                    start = position;
                    break;
                case 2:
                    start = length;
                    break;
                default:
                    throw new NotSupportedException(StringUtils2.formatInvariant("specified seek origin type is not supported: {0}", BitFlags.nameOf(IntegerAdapter.class, origin)));
            }
            offset += start;
        }
        if (offset < 0L || offset >= length) {
            throw new ArgumentOutOfRangeException("offset", "offset and origin do not specify a valid section in stream.");
        }
        position = offset;
        return offset;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    /**
     * Copies at most length minus position bytes; at or past the end it returns 0 without touching
     * the buffer.
     */
    @Override
    public int readBytes(byte[] buffer, int offset, int count) {
        checkArgs(buffer, offset, count);
        long remaining = MathOps.minLong((long) count, length - position);
        if (remaining <= 0L) {
            return 0;
        }
        this.buffer.position((int) position);
        this.buffer.get(buffer, offset, (int) remaining);
        position += remaining;
        return (int) remaining;
    }

    @Override
    public long position2() {
        return position;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    /**
     * Unlike seek, this accepts any value; a later read past the length returns 0.
     */
    @Override
    public void setPosition(long pos) {
        position = pos;
    }

    public final ByteBuffer getBuffer() {
        return buffer;
    }
}
