/*
 * Reads the gzip-compressed data of another AsyncStream as the data it holds (mode 1, the only
 * mode), through the JDK's gzip reader; an HTTP response body sent with Content-Encoding gzip is
 * read so. The gzip header is read on the first read. The stream reads forward only; closing it
 * closes the wrapped stream.
 */
package app.codec.inflate;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;
import psd.error.ObjectDisposedException;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipDecoder extends AsyncStream
{
    private final AsyncStream stream;
    private GZIPInputStream input;
    private long position;
    private boolean closed;

    /**
     * @param stream The stream to decompress from.
     * @param mode   1 to decompress.
     */
    public GzipDecoder(AsyncStream stream, int mode)
    {
        if (mode != 1)
            throw new ArgumentOutOfRangeException("mode");
        this.stream = stream;
    }

    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        if (this.closed)
            throw new ObjectDisposedException("GzipDecoder");
        try {
            if (this.input == null)
                this.input = new GZIPInputStream(AsyncStream.toInputStream(this.stream));
            int n = this.input.read(buffer, offset, count);
            if (n <= 0)
                return 0;
            this.position += n;
            return n;
        } catch (IOException e) {
            throw new InflateException(e.getMessage());
        }
    }

    @Override
    public void closeStream()
    {
        if (this.closed)
            return;
        this.closed = true;
        try {
            if (this.input != null)
                this.input.close();
        } catch (IOException e) {
            throw new InflateException(e.getMessage());
        } finally {
            this.stream.closeStream();
            super.closeStream();
        }
    }

    @Override
    public boolean canRead()
    {
        return !this.closed && this.stream.canRead();
    }

    @Override
    public boolean canWrite()
    {
        return false;
    }

    @Override
    public boolean canSeek()
    {
        return false;
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        throw new NotSupportedException("The stream is not writable.");
    }

    @Override
    public void flush()
    {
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
