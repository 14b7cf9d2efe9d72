/*
 * Presents a window over a base stream with its own cursor and a fixed reported length, so several
 * views can share one base stream. Each read or write saves the base stream's position and moves
 * it to this view's cursor. It then does the transfer, restores the saved position and advances
 * the cursor by the bytes moved. Flush and the can-read, can-write and can-seek flags pass through
 * to the base stream, while setLength throws.
 */
package app.format.binary;

import app.file.ByteStream;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;

public class SubStream extends ByteStream
{

    private final ByteStream baseStream;
    private long position;
    private final long length;


    public SubStream(ByteStream baseStream, long offset, long length)
    {
        this.length = length;
        // The cursor starts at offset and is passed straight to the base stream's setPosition, so
        // it is kept in base-stream coordinates.
        position = offset;
        this.baseStream = baseStream;
    }


    @Override
    public void setLength(long value)
    {
        // Not supported
        throw new NotImplementedException();
    }

    @Override
    public void flush()
    {
        baseStream.flush();
    }

    @Override
    public boolean canWrite()
    {
        return baseStream.canWrite();
    }

    @Override
    public long length3()
    {
        return length;
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        long temp = baseStream.position2();
        baseStream.setPosition(position);
        baseStream.write(buffer, offset, count);
        baseStream.setPosition(temp);
        position += count;
    }

    @Override
    public long seek(long offset, int origin)
    {
        // origin: 0 = begin, 1 = current, 2 = end
        switch (origin)
        {
            case 0:
                position = offset;
                break;

            case 1:
                position += offset;
                break;

            case 2:
                // Measured from the fixed length, so with length 100, seek(-10, 2) puts the
                // cursor at 90.
                position = length + offset;
                break;

            default:
                throw new ArgumentOutOfRangeException("origin");
        }
        return position;
    }

    @Override
    public boolean canSeek()
    {
        return baseStream.canSeek();
    }

    @Override
    public int readBytes(byte[] buffer, int offset, int count)
    {
        long temp = baseStream.position2();
        baseStream.setPosition(position);
        int result = baseStream.readBytes(buffer, offset, count);
        baseStream.setPosition(temp);
        position += result;
        return result;
    }

    @Override
    public long position2()
    {
        return position;
    }

    @Override
    public boolean canRead()
    {
        return baseStream.canRead();
    }

    @Override
    public void setPosition(long value)
    {
        position = value;
    }
}
