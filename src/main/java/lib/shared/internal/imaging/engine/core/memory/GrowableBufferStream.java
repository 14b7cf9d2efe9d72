/*
 * A writable in-memory stream that keeps its bytes in a direct ByteBuffer and grows it in whole
 * blocks as writes extend the length. The logical length is tracked apart from the allocated size.
 * The buffer's limit is kept equal to the length, while its capacity may be larger after
 * shrinking. Reads, seeks and the position come from the base stream, which shares the same buffer
 * and length.
 */
package lib.shared.internal.imaging.engine.core.memory;

import app.array2.MathOps;
import psd.error.ArgumentOutOfRangeException;
import app.storage.mapped.MappedFileStore;
import app.arrays.TypeUtil;

import java.nio.ByteBuffer;

public final class GrowableBufferStream extends ReadOnlyBufferStream {
    private long allocated;
    /**
     * Allocation granularity, set to MappedFileStore.DEFAULT_CHUNK_SIZE.
     */
    private long blockSize;

    public GrowableBufferStream() {
        setLengthValue(0L);
        allocated = 0L;
        setBuffer(null);
        blockSize = MappedFileStore.DEFAULT_CHUNK_SIZE;
    }

    /**
     * With a block size of 4096, a new length of 5000 rounds to two blocks, 8192 bytes. If that
     * equals the current allocation, only the limit moves. A zero size frees everything, and a
     * smaller size keeps the existing buffer.
     */
    @Override
    public final void setLength(long newLength) {
        if (newLength < 0L) {
            throw new ArgumentOutOfRangeException("newLength", "length is less than zero.");
        }
        setLengthValue(newLength);

        // allocation is rounded up to a whole number of blocks
        long allocSize = TypeUtil.getColorStops(MathOps.ceil((double) newLength / (double) blockSize) * blockSize);
        ByteBuffer buffer = getBuffer();
        if (allocSize == allocated) {
            if (buffer != null) {
                buffer.limit((int) newLength);
            }
            return;
        }
        if (allocSize == 0L) {
            release();
            return;
        }
        allocated = allocSize;

        if (getBuffer() != null && buffer.capacity() >= allocSize) {
            getBuffer().limit((int) newLength);
            return;
        }
        // Growing copies the old bytes from 0 to the old limit into a fresh zero-filled direct
        // buffer, so earlier data survives and any gap reads as zeros.
        ByteBuffer grown = ByteBuffer.allocateDirect((int) allocSize);
        if (buffer != null) {
            buffer.position(0);
            grown.put(buffer);
        }
        grown.limit((int) newLength);
        setBuffer(grown);
    }

    @Override
    public final boolean canWrite() {
        return true;
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) {
        checkArgs(buffer, offset, count);
        if (count == 0) {
            return;
        }
        long start = position2();
        long countLong = (long) count;
        // Writing past the current end first extends the length to cover the written range.
        if (start + countLong > length3()) {
            setLength(position2() + countLong);
        }
        getBuffer().position((int) position2());
        getBuffer().put(buffer, offset, count);
        setPosition(position2() + countLong);
    }

    public final void release() {
        if (getBuffer() != null) {
            setBuffer(null);
        }
        allocated = 0L;
        setLengthValue(0L);
    }

    /**
     * Frees this stream's buffer before the base class disposes.
     */
    @Override
    protected final void release(boolean disposing) {
        this.release();
        super.release(disposing);
    }
}
