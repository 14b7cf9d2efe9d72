/*
 * A ByteStream kept in memory. It grows as it is written unless it wraps a caller's array, whose
 * size is then fixed. The position may be set past the end; the next write fills the gap with
 * zeros. toByteArray copies the bytes from 0 to the length; getBuffer hands out the backing array.
 */
package app.file;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;

public class ByteSink extends ByteStream {

    private byte[] buffer;
    /** Index in buffer of the stream's first byte. */
    private final int origin;
    private int position;
    private int length;
    private final boolean expandable;
    private final boolean writable;
    private final boolean exposable;
    private boolean open = true;
    /** Index in buffer just past the wrapped slice; the fixed end when not expandable. */
    private int limit;

    public ByteSink() {
        this(0);
    }

    public ByteSink(int capacity) {
        if (capacity < 0) throw new ArgumentOutOfRangeException("capacity");
        buffer = new byte[capacity];
        origin = 0;
        expandable = true;
        writable = true;
        exposable = true;
    }

    public ByteSink(byte[] data) {
        this(data, true);
    }

    public ByteSink(byte[] data, boolean writable) {
        this(data, 0, data == null ? 0 : data.length, writable, false);
    }

    public ByteSink(byte[] data, int index, int count) {
        this(data, index, count, true, false);
    }

    public ByteSink(byte[] data, int index, int count, boolean writable) {
        this(data, index, count, writable, false);
    }

    /** Wraps data[index .. index+count-1]; getBuffer is allowed only when exposable. */
    public ByteSink(byte[] data, int index, int count, boolean writable, boolean exposable) {
        if (data == null) throw new ArgumentNullException("buffer");
        if (index < 0 || count < 0) throw new ArgumentOutOfRangeException(index < 0 ? "index" : "count");
        if (data.length - index < count) throw new ArgumentException("Offset and length were out of bounds for the array.");
        buffer = data;
        origin = index;
        position = index;
        length = index + count;
        limit = index + count;
        expandable = false;
        this.writable = writable;
        this.exposable = exposable;
    }

    /** A stream holding everything the input yields. */
    public static ByteSink fromInputStream(java.io.InputStream input) throws java.io.IOException {
        ByteSink sink = new ByteSink();
        byte[] chunk = new byte[8192];
        for (int n; (n = input.read(chunk)) > 0; ) sink.write(chunk, 0, n);
        sink.setPosition(0);
        return sink;
    }

    private void ensureOpen() {
        if (!open) throw new IllegalStateException("Cannot access a closed Stream.");
    }

    @Override
    public boolean canRead() {
        return open;
    }

    @Override
    public boolean canSeek() {
        return open;
    }

    @Override
    public boolean canWrite() {
        return open && writable;
    }

    @Override
    public long getLength() {
        ensureOpen();
        return length - origin;
    }

    @Override
    public long getPosition() {
        ensureOpen();
        return position - origin;
    }

    @Override
    public void setPosition(long value) {
        ensureOpen();
        if (value < 0 || value > Integer.MAX_VALUE - origin) throw new ArgumentOutOfRangeException("value");
        position = origin + (int) value;
    }

    public int getCapacity() {
        return buffer.length - origin;
    }

    public void setCapacity(int value) {
        if (value < length - origin) throw new ArgumentOutOfRangeException("value");
        if (value == buffer.length - origin) return;
        if (!expandable) throw new NotSupportedException("Memory stream is not expandable.");
        byte[] grown = new byte[value];
        System.arraycopy(buffer, 0, grown, 0, length);
        buffer = grown;
    }

    private void ensureCapacity(int required) {
        if (required <= (expandable ? buffer.length : limit)) return;
        if (!expandable) throw new NotSupportedException("Memory stream is not expandable.");
        int size = Math.max(Math.max(required, 256), buffer.length * 2);
        byte[] grown = new byte[size];
        System.arraycopy(buffer, 0, grown, 0, length);
        buffer = grown;
    }

    @Override
    public void setLength(long value) {
        ensureOpen();
        if (!writable) throw new NotSupportedException("Stream does not support writing.");
        if (value < 0 || value > Integer.MAX_VALUE - origin) throw new ArgumentOutOfRangeException("value");
        int end = origin + (int) value;
        ensureCapacity(end);
        if (end > length) java.util.Arrays.fill(buffer, length, end, (byte) 0);
        length = end;
        if (position > end) position = end;
    }

    @Override
    public void flush() {
    }

    /** Moves the position: loc 0 from the start, 1 from the current position, 2 from the end. */
    @Override
    public long seek(long offset, int loc) {
        ensureOpen();
        long base = loc == 0 ? origin : loc == 1 ? position : loc == 2 ? length : -1;
        if (base < 0) throw new ArgumentException("Invalid seek origin.");
        long target = base + offset;
        if (target < origin) throw new java.lang.IllegalArgumentException("An attempt was made to move the position before the beginning of the stream.");
        position = (int) target;
        return position - origin;
    }

    @Override
    public int readBytes(byte[] data, int offset, int count) {
        ensureOpen();
        if (data == null) throw new ArgumentNullException("buffer");
        int n = Math.min(count, length - position);
        if (n <= 0) return 0;
        System.arraycopy(buffer, position, data, offset, n);
        position += n;
        return n;
    }

    @Override
    public int readByte() {
        ensureOpen();
        return position < length ? buffer[position++] & 0xFF : -1;
    }

    @Override
    public void write(byte[] data, int offset, int count) {
        ensureOpen();
        if (!writable) throw new NotSupportedException("Stream does not support writing.");
        if (data == null) throw new ArgumentNullException("buffer");
        int end = position + count;
        ensureCapacity(end);
        if (position > length) java.util.Arrays.fill(buffer, length, position, (byte) 0);
        System.arraycopy(data, offset, buffer, position, count);
        position = end;
        if (end > length) length = end;
    }

    @Override
    public void writeByte(byte value) {
        write(new byte[] {value}, 0, 1);
    }

    /** Writes the low 16 bits of value, high byte first, as the JPEG and PNG segments store them. */
    public void writeShort(int value) {
        write(new byte[] {(byte) (value >> 8), (byte) value}, 0, 2);
    }

    public void writeRange(byte[] data, int offset, int count) {
        write(data, offset, count);
    }

    /** Moves back to the start. */
    public void rewind() {
        setPosition(0);
    }

    public long length() {
        return getLength();
    }

    public void writeBytes(byte[] data) {
        write(data, 0, data.length);
    }

    /** Writes the whole content, whatever the position, to another stream. */
    public void writeTo(ByteStream target) {
        ensureOpen();
        if (target == null) throw new ArgumentNullException("stream");
        target.write(buffer, origin, length - origin);
    }

    /** A copy of the content, from the start to the length. */
    public byte[] toByteArray() {
        byte[] copy = new byte[length - origin];
        System.arraycopy(buffer, origin, copy, 0, copy.length);
        return copy;
    }

    public byte[] toArray() {
        return toByteArray();
    }

    public byte[] toBytes() {
        return toByteArray();
    }

    /** The backing array itself, which may be longer than the content. */
    public byte[] getBuffer() {
        if (!exposable) throw new IllegalStateException("MemoryStream's internal buffer cannot be accessed.");
        return buffer;
    }

    @Override
    public void close() {
        open = false;
        super.close();
    }
}
