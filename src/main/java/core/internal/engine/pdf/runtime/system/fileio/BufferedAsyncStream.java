/*
 * Reads another stream through a buffer of a fixed size, so small reads do not each reach the
 * wrapped stream. Only reading is served; the position counts the bytes handed out.
 */
package core.internal.engine.pdf.runtime.system.fileio;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import psd.error.NotSupportedException;

/**
 * Keeps the unread bytes of the buffer between start and end; a read is served from them, and only
 * when they run out does one read of the wrapped stream refill the buffer. Each read returns at
 * most what is left in the buffer, so it can return fewer bytes than asked before the end; 0 means
 * the wrapped stream gave nothing. The length comes from the wrapped stream, and closing closes
 * that stream too.
 */
public class BufferedAsyncStream extends AsyncStream {
    private final AsyncStream inner;
    private final byte[] buffer;
    private int start;
    private int end;
    private long position;

    public BufferedAsyncStream(AsyncStream inner, int bufferSize) {
        this.inner = inner;
        // A size of 0 makes every refill ask for 0 bytes, so reads return 0.
        this.buffer = new byte[bufferSize];
    }

    @Override
    public int read(byte[] target, int offset, int count) {
        if (start == end) {
            // A negative result from the wrapped stream counts as 0, the end.
            end = Math.max(0, inner.read(buffer, 0, buffer.length));
            start = 0;
            if (end == 0) {
                return 0;
            }
        }
        // Example: with 100 bytes left and 500 asked, 100 are copied and the next read refills.
        int n = Math.min(count, end - start);
        System.arraycopy(buffer, start, target, offset, n);
        start += n;
        position += n;
        return n;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public long getLength() {
        return inner.getLength();
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long value) {
        throw new NotSupportedException();
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotSupportedException();
    }

    @Override
    public void setLength(long value) {
        throw new NotSupportedException();
    }

    @Override
    public void write(byte[] target, int offset, int count) {
        throw new NotSupportedException();
    }

    @Override
    public void flush() {
    }

    @Override
    public void closeStream() {
        // The wrapped stream is closed before this one.
        inner.closeStream();
        super.closeStream();
    }
}
