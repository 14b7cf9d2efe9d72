/*
 * Wraps a ByteArrayBuffer as a stream whose direction is fixed at construction: the empty form
 * only accepts writes and the byte-array form only allows reads. Values of one to four bytes are
 * written most significant byte first and read back in the same order, through a lazily created
 * 4-byte scratch array. A read that gets fewer bytes than asked fails with
 * TruncatedRecordException. Length, position, seeking and flushing pass straight to the buffer
 * without checking the mode.
 */
package app.crypto.hmac;

import app.arrays.InvalidStateException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.collect.Types;

public class DualModeStream extends AsyncStream {
    /**
     * Shared work area for the fixed-width reads and writes. It is created on first use and
     * overwritten by each such call.
     */
    private byte[] scratch;

    private ByteArrayBuffer underlying;

    private boolean readable;

    private boolean writable;

    public DualModeStream() {
        // Write mode starts from an empty buffer with reading disabled.
        underlying = new ByteArrayBuffer(0);
        readable = false;
        writable = true;
    }

    public DualModeStream(byte[] data) {
        // A null array still gives an empty, read-only stream instead of failing here.
        if (data != null) {
            underlying = new ByteArrayBuffer(data);
        } else {
            underlying = new ByteArrayBuffer();
        }

        readable = true;
        writable = false;
    }

    // Reads count bytes into the shared scratch buffer and returns it.
    private byte[] readScratch(int count) {
        // Only counts up to the scratch size of 4 are accepted; the wider readers ask for at most
        // 3.
        if (count > 4) {
            throw new OutOfRangeException("8 bytes maximum");
        }
        if (scratch == null) {
            scratch = new byte[4];
        }
        // Goes through read, so it works only in read mode. The returned array is the shared
        // scratch, so callers must use its bytes before the next scratch read or write.
        if (read(scratch, 0, count) != count) {
            throw new TruncatedRecordException(StringHelper.formatMessage("buffer underrun"));
        }
        return scratch;
    }

    @Override
    public void setLength(long length) {
        underlying.setLength(length);
    }

    public void writeUint24(int value) {
        if (scratch == null) {
            scratch = new byte[4];
        }

        // Only the low three bytes are written, high first, so the top byte of value is not
        // stored.
        scratch[0] = Types.toByte(value >> 16, 9);
        scratch[1] = Types.toByte(value >> 8, 9);
        scratch[2] = Types.toByte(value, 9);
        write(scratch, 0, 3);
    }

    public byte readByte2() {
        return readScratch(1)[0];
    }

    @Override
    public void flush() {
        underlying.flush();
    }

    @Override
    public boolean canWrite() {
        return writable;
    }

    public void writeBytes(byte[] data) {
        // Goes through write, so a read-only stream rejects it, and a null array fails on
        // data.length.
        write(data, 0, data.length);
    }

    public byte[] takeRemaining() {
        return underlying.toArray();
    }

    public byte[] readBytes(int count) {
        // Unlike the scratch readers, this allocates a new array on each call, so larger counts
        // work and the caller owns the result. A negative count fails when the array is created.
        byte[] buffer = new byte[count];
        if (read(buffer, 0, count) == count) {
            return buffer;
        } else {
            throw new TruncatedRecordException("buffer underrun");
        }
    }

    public void writeByte2(byte value) {
        if (scratch == null) {
            scratch = new byte[4];
        }

        byte[] bytes = scratch;
        bytes[0] = value;
        write(bytes, 0, 1);
    }

    public int readUint24() {
        byte[] bytes = readScratch(3);
        // Rebuilds the value with the first byte highest, matching the order writeUint24 uses.
        int high = Types.toInt(bytes[0], 6) << 16 | Types.toInt(bytes[1], 6) << 8;
        return Types.toInt(bytes[2], 6) | high;
    }

    public boolean hasRemaining() {
        // True while the position is before the end, and false at the end or past it after a seek.
        long length = getLength();
        return length > this.getPosition();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (readable) {
            return underlying.read(buffer, offset, count);
        } else {
            throw new InvalidStateException("Read operations are not allowed by this stream");
        }
    }

    public short readUint16() {
        byte[] bytes = readScratch(2);
        int high = Types.toInt(bytes[0], 6) << 8;
        // Combines two bytes, first byte high, before Types.getEnumValue produces the short
        // result.
        return Types.getEnumValue(Types.toInt(bytes[1], 6) | high, 9);
    }

    @Override
    public boolean canSeek() {
        return underlying.canSeek();
    }

    public void resetSequence() {
        // Empties the buffer for reuse. The mode flags stay unchanged, so a read-only stream stays
        // read-only, now with nothing to read.
        underlying.setLength(0L);
        underlying.setPosition(0L);
    }

    public void writeUint16(short value) {
        if (scratch == null) {
            scratch = new byte[4];
        }

        // Two bytes, high byte first, the same order readUint16 expects.
        scratch[0] = Types.toByte(value >> 8, 9);
        scratch[1] = Types.toByte(value, 7);
        write(scratch, 0, 2);
    }

    @Override
    public long getLength() {
        return underlying.getLength();
    }

    @Override
    public long getPosition() {
        return underlying.getPosition();
    }

    @Override
    public boolean canRead() {
        return readable;
    }

    public void writeInt32(int value) {
        if (scratch == null) {
            scratch = new byte[4];
        }

        // Writes all four bytes, most significant first.
        scratch[0] = Types.toByte(value >> 24, 9);
        scratch[1] = Types.toByte(value >> 16, 9);
        scratch[2] = Types.toByte(value >> 8, 9);
        scratch[3] = Types.toByte(value, 9);
        write(scratch, 0, 4);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (writable) {
            underlying.write(buffer, offset, count);
        } else {
            throw new InvalidStateException("Write operations are not allowed by this stream");
        }
    }

    @Override
    public long seek(long offset, int origin) {
        // Seeking ignores the mode flags, so either kind of stream can move its position.
        return underlying.seek(offset, origin);
    }

    @Override
    public void setPosition(long position) {
        underlying.setPosition(position);
    }
}
