/*
 * Wraps another ByteStream so that written or read bytes pass through a raw deflate compressor or
 * decompressor (no zlib header or checksum) held in a ConstructorInfo core: mode 0 compresses
 * what is written, mode 1 inflates what is read. Length, setting the position and seeking are not
 * supported. Every other operation throws ObjectDisposedException once close or dispose has run.
 */
package app.stream;

import app.array2.Disposable;
import app.array2.ObjectSink;
import app.file.ByteStream;
import psd.error.NotImplementedException;
import psd.error.ObjectDisposedException;

public class RawFilter extends ByteStream implements Disposable {
    private ConstructorInfo core;
    private boolean closed;

    /**
     * @param stream    The stream to compress into or to decompress from.
     * @param mode      0 to compress, 1 to decompress.
     * @param leaveOpen true to leave the stream open after this filter is closed.
     */
    public RawFilter(ByteStream stream, int mode, boolean leaveOpen) {
        this.core = new ConstructorInfo(stream, mode, 6, 1951, leaveOpen);
    }

    private void checkOpen() {
        if (this.closed)
            throw new ObjectDisposedException("RawFilter");
    }

    /**
     * Ends the compressed data without closing the filter, so the wrapped stream holds all of it.
     */
    public void finish() {
        checkOpen();
        this.core.finish();
    }

    @Override
    public void setLength(long value) {
        throw new NotImplementedException();
    }

    @Override
    public void flush() {
        checkOpen();
        this.core.flush();
    }

    @Override
    public boolean canWrite() {
        checkOpen();
        return this.core.mode == 0 && this.core.stream.canWrite();
    }

    @Override
    public long getLength() {
        throw new NotImplementedException();
    }

    @Override
    public void close() {
        if (!this.closed) {
            this.core.close();
            this.closed = true;
        }
        ObjectSink.discard(this);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        checkOpen();
        this.core.write(buffer, offset, count);
    }

    @Override
    public final void dispose() {
        close();
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotImplementedException();
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public int readBytes(byte[] buffer, int offset, int count) {
        checkOpen();
        return this.core.readBytes(buffer, offset, count);
    }

    /**
     * The uncompressed bytes taken in so far when compressing, or handed out when decompressing.
     */
    @Override
    public long getPosition() {
        return this.core.mode == 0 ? this.core.engine.totalIn() : this.core.engine.totalOut();
    }

    @Override
    public boolean canRead() {
        checkOpen();
        return this.core.mode == 1 && this.core.stream.canRead();
    }

    @Override
    public void setPosition(long value) {
        throw new NotImplementedException();
    }
}
