/*
 * Fills a fixed-size byte array front to back from a BinaryReader or from whole arrays, tracking
 * the next write position.
 */
package app.buffer;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import psd.error.ArgumentException;
import app.errors2.TimeoutException;

public final class FillableBuffer {

    private final byte[] data;

    private int position;

    public FillableBuffer(int size) {
        super();

        data = new byte[size];
        position = 0;
    }

    /**
     * Returns the backing array itself, so it may still be partly filled when read.
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * Both fill methods reject the call before copying anything, either when the buffer is already
     * full or when the chunk would run past the end.
     */
    public final boolean writeChunk(int count, BinaryReader reader) {
        if (position >= data.length) {
            throw new TimeoutException("Buffer is filled yet.");
        }

        if (position + count > data.length) {
            throw new TimeoutException("Too much data.");
        }

        reader.readInto(data, position, count);

        position += count;

        // Returns true only on the call that reaches the exact end. With size 10, a write of 4
        // returns false and a following write of 6 returns true.
        return position == data.length;
    }

    public final boolean append(byte[] partial) {
        if (partial == null) {
            throw new ArgumentException("The partial can not be null");
        }

        int count = partial.length;

        if (position >= data.length) {
            throw new TimeoutException("Buffer is filled yet.");
        }

        if (position + count > data.length) {
            throw new TimeoutException("Too much data.");
        }

        System.arraycopy(partial, 0, data, position, partial.length);

        position += count;

        return position == data.length;
    }
}
