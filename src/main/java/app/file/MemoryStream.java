/*
 * The in-memory ByteStream under its other name; see ByteSink.
 */
package app.file;

public class MemoryStream extends ByteSink {

    public MemoryStream() {
        super();
    }

    public MemoryStream(int capacity) {
        super(capacity);
    }

    public MemoryStream(byte[] data) {
        super(data);
    }

    public MemoryStream(byte[] data, int index, int count, boolean writable, boolean exposable) {
        super(data, index, count, writable, exposable);
    }

    /** The content length, as getLength. */
    public long size() {
        return getLength();
    }

    public int read(byte[] data, int offset, int count) {
        return readBytes(data, offset, count);
    }
}
