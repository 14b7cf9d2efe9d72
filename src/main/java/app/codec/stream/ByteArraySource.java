/*
 * Presents a byte array as a TableSource: getTable builds a new ByteSink from the array on each
 * call, and isOpenType reports whether an array was given.
 */
package app.codec.stream;

import app.file.ByteSink;
import app.file.ByteStream;

public class ByteArraySource extends TableSource {
    private final byte[] bytes;

    public ByteArraySource(byte[] bytes) {
        super();
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public ByteStream getTable() {
        return new ByteSink(getBytes());
    }

    @Override
    public boolean isOpenType() {
        return getBytes() != null;
    }
}
