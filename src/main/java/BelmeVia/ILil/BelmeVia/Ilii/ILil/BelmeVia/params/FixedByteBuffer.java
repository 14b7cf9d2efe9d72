/*
 * Fills a byte buffer of fixed size by appending arrays in order until it is exactly full. Any
 * append that would overflow is refused with a FontException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import font.error.FontException;

public final class FixedByteBuffer {
    private final byte[] buffer;
    private int position;

    public FixedByteBuffer(int size) {
        this.buffer = new byte[size];
        this.position = 0;
    }

    // Appends the data and reports whether the buffer is now exactly full.
    public final boolean append(byte[] data) {
        // Also catches a buffer of size 0, so once the buffer is full even an empty array throws.
        if (this.position >= this.buffer.length) {
            throw new FontException("Buffer is filled yet.");
        } else if (this.position + data.length > this.buffer.length) {
            throw new FontException("Too much data.");
        } else {
            System.arraycopy(data, 0, this.buffer, this.position, data.length);
            this.position += data.length;
            // For example, size 8 filled by 5 bytes and then 3 bytes returns false, then true.
            return this.position == this.buffer.length;
        }
    }

    public final byte[] getBuffer() {
        return this.buffer;
    }
}
