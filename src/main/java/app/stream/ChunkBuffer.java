/*
 * Growable byte store that keeps every chunk appended to it, in order, and counts the bytes.
 */
package app.stream;

import java.util.Arrays;

final class ChunkBuffer {
    private byte[] data = new byte[256];
    private int length;

    /** Appends count bytes of buffer from offset. */
    void append(byte[] buffer, int offset, int count) {
        if (this.length + count > this.data.length) {
            this.data = Arrays.copyOf(this.data, Math.max(this.data.length * 2, this.length + count));
        }
        System.arraycopy(buffer, offset, this.data, this.length, count);
        this.length += count;
    }

    int getLength() {
        return this.length;
    }

    long bytesWritten() {
        return this.length;
    }
}
