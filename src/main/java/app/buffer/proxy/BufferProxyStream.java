/*
 * Exposes a byte BufferProxy as a seekable stream over its fixed store: reads and writes walk the
 * chunks of a view starting at the current position and then advance it. The length is the proxy's
 * element count and cannot be changed. value() returns a private object that this class never uses
 * itself.
 */
package app.buffer.proxy;

import app.file.ByteStream;
import app.document.api.ValueSource;
import app.arrays.Disposable;
import app.array2.MathOps;
import app.geometry.BufferOps;
import app.arrays.TypeUtil;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;
import app.collections2.ObjectIterator;

public class BufferProxyStream extends ByteStream implements ValueSource
{
    private final BufferProxy<Byte> proxy;
    private final Object lock = new Object();
    private long position;

    public BufferProxyStream(BufferProxy<Byte> proxy)
    {
        if (proxy == null)
            throw new ArgumentNullException("bufferProxy");

        this.proxy = proxy;
    }

    public final int readChunk(ByteStream data, int length)
    {
        // Position advances by the requested length, not by the value returned.
        final int value = BufferOps.readBytes(data, proxy.getBuffer(), (int) position, length);
        position += length;
        return value;
    }

    @Override
    public boolean canWrite()
    {
        return true;
    }

    @Override
    public void write(byte[] data, int offset, int count)
    {
        // createView throws if position plus count passes the end, so writes never grow the store.
        final ObjectIterator<BufferChunk<Byte>> enumerator = proxy.createView((int) position, count, false, false).iterator_2();
        try
        {
            while (enumerator.hasNext())
            {
                final BufferChunk<Byte> chunk = enumerator.next();
                int copyLength = MathOps.minInt(count, chunk.length);

                System.arraycopy(data, offset, chunk.asBytes(), chunk.offset, copyLength);
                offset += copyLength;
            }
        }
        finally
        {
            // The enumerator is disposed even if copying threw, but only when TypeUtil.getDouble
            // reports it as Disposable.
            if (TypeUtil.getDouble(enumerator, Disposable.class))
                enumerator.dispose();
        }

        position += count;
    }

    @Override
    public void flush()
    {
    }

    @Override
    public boolean canSeek()
    {
        return true;
    }

    @Override
    public long getPosition()
    {
        return position;
    }

    @Override
    public long getLength()
    {
        return proxy.length();
    }

    @Override
    public void setLength(long value)
    {
        throw new NotSupportedException();
    }

    @Override
    public void setPosition(long value)
    {
        // There is no range check here; a position past the end makes the next read fail in
        // createView with a negative count.
        position = value;
    }

    @Override
    public boolean canRead()
    {
        return true;
    }

    @Override
    public int readBytes(byte[] buffer, int offset, int count)
    {
        // Clamps the read to the bytes left: with length 100, position 90 and count 20, readCount
        // is 10, which is both returned and added to position.
        int readCount = MathOps.minInt(count, proxy.length() - (int) position);
        final ObjectIterator<BufferChunk<Byte>> enumerator = proxy.createView((int) position, readCount, true, false).iterator_2();

        try
        {
            while (enumerator.hasNext())
            {
                final BufferChunk<Byte> chunk = enumerator.next();
                int copyLength = MathOps.minInt(count, chunk.length);

                System.arraycopy(chunk.asBytes(), chunk.offset, buffer, offset, copyLength);
                offset += copyLength;
            }
        }
        finally
        {
            if (TypeUtil.getDouble(enumerator, Disposable.class))
                enumerator.dispose();
        }

        position += readCount;
        return readCount;
    }

    @Override
    public long seek(long offset, int origin)
    {
        switch (origin)
        {
            // from the start
            case 0:
                position = offset;
                break;

            // back from the end
            case 2:
                // Origin 2 adds offset to the length, so a negative offset moves back from
                // the end: length 100 and offset -10 give position 90.
                position = getLength() + offset;
                break;

            // from the current position
            case 1:
                position += offset;
                break;

            default:
                throw new ArgumentOutOfRangeException("origin");
        }

        return position;
    }

    @Override
    public final Object value()
    {
        return lock;
    }
}
