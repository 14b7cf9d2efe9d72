/*
 * Wraps an AsyncStream and gives the lexer subclass byte reads, peeks and seeks. The length is
 * captured once at construction, and isEof compares the live position against it. Peek methods read and then seek back by the count
 * actually read, leaving the position unchanged. close releases the stream only when this object
 * owns the source.
 */
package app.stream.lexer;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EndOfStreamException;
import app.bitstream.ByteCharHelper;

class AbstractValue
{
    private long length;
    private boolean ownsSource;
    private AsyncStream source;
    /** Cleared by close when this object owns the source; getSource then gives null. */
    private boolean open = true;

    public AbstractValue(final AsyncStream source, final boolean ownsSource) {
        this.source = source;
        // The length is a snapshot, so isEof does not see growth after construction.
        this.length = this.source.getLength();
        this.ownsSource = ownsSource;
    }

    /** Up to count bytes; fewer when the stream ends first. */
    public byte[] readBytes(final int count) {
        final byte[] bytes = new byte[count];
        int total = 0;
        while (total < count) {
            final int read = this.source.read(bytes, total, count - total);
            if (read <= 0) {
                break;
            }
            total += read;
        }
        if (total == count) {
            return bytes;
        }
        final byte[] shorter = new byte[total];
        System.arraycopy(bytes, 0, shorter, 0, total);
        return shorter;
    }

    public boolean isEof() {
        return this.source.getPosition() >= this.length;
    }

    public void seek(final long offset, final int origin) {
        this.source.seek(offset, origin);
    }

    public byte peekByte() {
        try {
            final byte value = this.readByte();
            this.seek(-1L, 1);
            return value;
        }
        catch (EndOfStreamException ex) {
            // Callers must use isEof to tell end of stream apart from a real 0x7F byte.
            return 127;
        }
    }

    public boolean isOpen() {
        // Reports the open flag that close clears; it does not query the stream.
        return this.open;
    }

    public byte[] peekBytes(final int count) {
        final byte[] bytes = new byte[count];
        // Seeks back only by the count actually read, so a short read near the end restores the
        // position exactly.
        this.seek(-this.readRaw(bytes, 0, count), 1);
        return bytes;
    }

    public void close() {
        // The stream is closed only when it is readable and owned. A failing close still
        // marks the source closed.
        if (this.open && this.source != null && this.source.canRead() && this.ownsSource) {
            try {
                this.source.dispose();
            }
            catch (Throwable t) {
                this.open = false;
                return;
            }
            this.open = false;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public long getLength() {
        return this.length;
    }

    public long getPosition() {
        return this.source.getPosition();
    }

    public AsyncStream getSource() {
        if (this.open) {
            return this.source;
        }
        return null;
    }

    public char peek() {
        try {
            final char c = (char)(this.readByte() & 0xFF);
            this.seek(-1L, 1);
            return c;
        }
        catch (EndOfStreamException ex) {
            return '\uffff';
        }
    }

    /** @throws EndOfStreamException at the end of the stream */
    public byte readByte() {
        final int value = this.source.readByte();
        if (value < 0) {
            throw new EndOfStreamException();
        }
        return (byte) value;
    }

    public char readChar() {
        return (char)(this.readByte() & 0xFF);
    }

    public int readChars(final char[] chars, final int offset, final int count) {
        // The buffer is sized offset+count so each byte lands at the same index as its char. chars
        // must therefore hold at least offset+count entries.
        final byte[] bytes = new byte[offset + count];
        final int read = this.readRaw(bytes, offset, count);
        for (int i = 0; i < read; ++i) {
            final int index = offset + i;
            chars[index] = (char)(bytes[index] & 0xFF);
        }
        return read;
    }

    public int readRaw(final byte[] bytes, final int offset, final int count) {
        return Math.max(0, this.source.read(bytes, offset, count));
    }

    public String readString(final int count) {
        final byte[] bytes = new byte[count];
        // Peeks without consuming. If fewer than count bytes remain, the rest of the array stays
        // zero.
        this.seek(-this.readRaw(bytes, 0, count), 1);
        return ByteCharHelper.bytesToString(bytes);
    }
}
