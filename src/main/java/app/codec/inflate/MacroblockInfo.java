/*
 * Wraps another AsyncStream so that bytes pass through a raw deflate compressor or decompressor
 * (no zlib header or checksum): mode 0 compresses what is written, mode 1 inflates what is read.
 * Length, setting the position and seeking are not supported. Closing finishes the compressed data
 * and closes the wrapped stream unless leaveOpen was given.
 */
package app.codec.inflate;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;
import psd.error.ObjectDisposedException;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Moves bytes between the caller and the wrapped stream through one 8192-byte chunk buffer, which
 * holds compressed input when inflating and compressed output when deflating. Reads alternate
 * between inflating into the caller's buffer and refilling the inflater from the wrapped stream.
 * Writes hand the caller's bytes to the deflater and drain it until it wants more input. position
 * counts uncompressed bytes in both modes. Once closed, read, write and flush throw.
 */
public class MacroblockInfo extends AsyncStream
{
    private final AsyncStream stream;
    private final int mode;
    private final boolean leaveOpen;
    private final Inflater inflater;
    private final Deflater deflater;
    private final byte[] chunk = new byte[8192];
    private long position;
    private boolean closed;

    /**
     * @param stream    The stream to compress into or to decompress from.
     * @param mode      0 to compress, 1 to decompress.
     * @param leaveOpen true to leave the stream open after this one is closed.
     */
    public MacroblockInfo(AsyncStream stream, int mode, boolean leaveOpen)
    {
        if (mode != 0 && mode != 1)
            throw new ArgumentOutOfRangeException("mode");
        this.stream = stream;
        this.mode = mode;
        this.leaveOpen = leaveOpen;
        // Only the engine for the chosen mode exists and the other stays null, so read and write
        // check mode before touching one.
        this.inflater = mode == 1 ? new Inflater(true) : null;
        this.deflater = mode == 0 ? new Deflater(Deflater.DEFAULT_COMPRESSION, true) : null;
    }

    private void checkOpen()
    {
        if (this.closed)
            throw new ObjectDisposedException("MacroblockInfo");
    }

    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        checkOpen();
        if (this.mode != 1)
            throw new NotSupportedException("The stream is not readable.");
        try {
            while (true) {
                int n = this.inflater.inflate(buffer, offset, count);
                if (n > 0) {
                    this.position += n;
                    return n;
                }
                // Zero means end of data, a needed preset dictionary, or a zero-length request;
                // without the count test a zero count would keep pulling chunks from the wrapped
                // stream.
                if (this.inflater.finished() || this.inflater.needsDictionary() || count == 0)
                    return 0;
                int read = this.stream.read(this.chunk, 0, this.chunk.length);
                // Running out of input before the deflate data ends is an error, not an end of
                // stream.
                if (read <= 0)
                    throw new InflateException("Unexpected end of compressed data.");
                this.inflater.setInput(this.chunk, 0, read);
            }
        } catch (DataFormatException e) {
            throw new InflateException(e.getMessage());
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        checkOpen();
        if (this.mode != 0)
            throw new NotSupportedException("The stream is not writable.");
        this.deflater.setInput(buffer, offset, count);
        // needsInput turns true once all input is taken, so write may return while compressed
        // bytes still wait inside the deflater until flush or close.
        while (!this.deflater.needsInput())
            drain(Deflater.NO_FLUSH);
        this.position += count;
    }

    private void drain(int flushMode)
    {
        int n = this.deflater.deflate(this.chunk, 0, this.chunk.length, flushMode);
        if (n > 0)
            this.stream.write(this.chunk, 0, n);
    }

    @Override
    public void flush()
    {
        checkOpen();
        if (this.mode == 0) {
            int n;
            do {
                // SYNC_FLUSH emits all pending output on a byte boundary so the data written so
                // far can be inflated; a full chunk may mean more remains, so the loop repeats
                // until a shorter return.
                n = this.deflater.deflate(this.chunk, 0, this.chunk.length, Deflater.SYNC_FLUSH);
                if (n > 0)
                    this.stream.write(this.chunk, 0, n);
            } while (n == this.chunk.length);
            this.stream.flush();
        }
    }

    @Override
    public void closeStream()
    {
        if (this.closed)
            return;
        try {
            if (this.mode == 0) {
                // finish marks the input complete, and draining until finished writes the final
                // block before end frees the deflater's native memory.
                this.deflater.finish();
                while (!this.deflater.finished())
                    drain(Deflater.NO_FLUSH);
                this.deflater.end();
            } else {
                this.inflater.end();
            }
            if (!this.leaveOpen)
                this.stream.closeStream();
        } finally {
            // Set in finally, so a close that fails while finishing or closing the wrapped stream
            // still leaves this stream closed, and a second close returns at once.
            this.closed = true;
            super.closeStream();
        }
    }

    @Override
    public boolean canRead()
    {
        return !this.closed && this.mode == 1 && this.stream.canRead();
    }

    @Override
    public boolean canWrite()
    {
        return !this.closed && this.mode == 0 && this.stream.canWrite();
    }

    @Override
    public boolean canSeek()
    {
        return false;
    }

    @Override
    public long getLength()
    {
        throw new NotSupportedException("The stream does not support seeking.");
    }

    @Override
    public void setLength(long value)
    {
        throw new NotSupportedException("The stream does not support seeking.");
    }

    @Override
    public long getPosition()
    {
        return this.position;
    }

    @Override
    public void setPosition(long value)
    {
        throw new NotSupportedException("The stream does not support seeking.");
    }

    @Override
    public long seek(long offset, int origin)
    {
        throw new NotSupportedException("The stream does not support seeking.");
    }
}
