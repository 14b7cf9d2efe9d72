/*
 * In-memory seekable byte stream that keeps its contents in fixed 64 KiB pages in a list,
 * optionally holding every page except the active one Zlib-compressed. Every read and write goes
 * through currentPageBuffer, which maps position to a page, swaps the active page into and out of
 * pageCache and returns it. position and length are shared state moved by each call. Writes extend
 * length to the highest byte written, and reads stop at length.
 */
package pdf.writer;

import app.array2.MathOps;
import app.collections2.ResizableList;
import app.file.ByteStream;
import app.lib.core.internal.failures.ParseFailure;
import app.stream.ZlibStream;
import psd.error.NotSupportedException;

public class PagedByteStream extends ByteStream
{
    private long length;

    /**
     * Kept as long so the page number and the offset within the page are computed in long
     * arithmetic.
     */
    private long pageSize = 65536; // 64 * 1024

    /**
     * Starts at -1 so the first access always loads or creates a page.
     */
    private int currentPageIndex;

    private final byte[] singleByte2 = new byte[1];

    private final ResizableList<byte[]> pageCache = new ResizableList<>();

    private long position;

    private byte[] currentPage;

    private final boolean transformPages;

    public PagedByteStream()
    {
        this(null, false);
    }

    public PagedByteStream(byte[] buffer)
    {
        this(buffer, false);
    }

    public PagedByteStream(byte[] buffer, boolean transformPages)
    {
        this.transformPages = transformPages;
        currentPageIndex = -1;
        if (buffer != null) {
            write(buffer, 0, buffer.length);
        }
        // After any initial buffer is written, position returns to 0 so reading starts at the
        // beginning.
        this.position = 0;
    }

    private int pageOffset()
    {
        return (int)(position % pageSize);
    }

    private byte[] currentPageBuffer()
    {
        int pageNumber = (int)(position / pageSize);
        // Appends empty slots until the page number is within the list size, so position 70000
        // (page 1) adds slot 1 to a list of size 1.
        while (pageCache.size() <= pageNumber) {
            pageCache.add5(null);
        }
        if (currentPageIndex != pageNumber) {
            // Save the current page to storage
            if (transformPages) {
                // The outgoing page is compressed into its slot and the incoming one is
                // decompressed or created zero-filled, so only currentPage is held uncompressed.
                if (currentPage != null) {
                    pageCache.set2(currentPageIndex, ZlibStream.compress(currentPage));
                }
                if (pageCache.get5(pageNumber) == null) {
                    currentPage = new byte[(int)pageSize];
                }
                else {
                    currentPage = ZlibStream.decompress(pageCache.get5(pageNumber));
                }
            }
            else {
                if (currentPage != null) {
                    // Without compression the slot holds the same array, so edits stay visible
                    // once the page is swapped out.
                    pageCache.set2(currentPageIndex, currentPage);
                }
                if (pageCache.get5(pageNumber) == null) {
                    currentPage = new byte[(int)pageSize];
                }
                else {
                    currentPage = pageCache.get5(pageNumber);
                }
            }
            currentPageIndex = pageNumber;
        }

        return currentPage;
    }

    @Override
    public void setLength(long length)
    {
        this.length = length;
    }

    @Override
    public void flush()
    {
    }

    @Override
    public boolean canWrite()
    {
        return true;
    }

    public byte[] toByteArray()
    {
        // The whole length is read from offset 0 and the caller's position is then restored;
        // length must fit in an int.
        long pos = position;
        position = 0;
        byte[] buf = new byte[(int)length];
        readBytes(buf, 0, (int)length);
        position = pos;
        return buf;
    }

    public byte readByteAt(int offset)
    {
        // Locks the shared one-byte buffer while it is filled and read back.
        synchronized (singleByte2) {
            if (readBytes(singleByte2, offset, 1) != 1) {
                throw new ParseFailure("Can not read one byte from stream! Offset : " + offset);
            }
            return singleByte2[0];
        }
    }

    @Override
    public long length3()
    {
        return this.length;
    }

    @Override
    public final void write(byte[] buffer, int offset, int count)
    {
        do {
            // Each pass copies at most up to the end of the current page, so 10 bytes at offset
            // 65530 go as 6 bytes, then 4 on the next page.
            int c = MathOps.minInt(count, (int)(pageSize - pageOffset()));

            // length grows before the copy to cover the new bytes; a count of 0 still makes one
            // pass that copies nothing.
            length = MathOps.maxLong(this.length, this.position + c);
            System.arraycopy(buffer, offset, currentPageBuffer(), pageOffset(), c);

            count -= c;
            offset += c;
            this.position += c;

        }
        while (count > 0);
    }

    @Override
    public int readByte()
    {
        if (position >= length) {
            return -1;
        }
        else {
            long pos = position;
            int read = readByteAt((int)position);
            position = pos + 1;
            return read & 0xff;
        }
    }

    @Override
    public long seek(long offset, int seekOrigin)
    {
        // Origin 0 sets an absolute position and 1 moves relative to it; any other origin throws.
        switch (seekOrigin) {
            case 0 : {
                position = offset;
                break;
            }
            case 1 : {
                position += offset;
                break;
            }
            default : {
                throw new NotSupportedException();
            }
        }

        return position;
    }

    @Override
    public boolean canSeek()
    {
        return true;
    }

    @Override
    public void writeByte(byte abyte)
    {
        // Extends length the same way the array write does.
        this.length = MathOps.maxLong(this.length, this.position + 1);
        currentPageBuffer()[pageOffset()] = abyte;
        position++;
    }

    // The offset is the stream position to read from; data goes to the start of the buffer.
    @Override
    public int readBytes(byte[] buffer, int offset, int count)
    {
        int toRead;
        int readBytes = 0;

        position = offset;
        // The count is clipped to the bytes left before length, so a request past the end returns
        // fewer bytes.
        count = (int)MathOps.minLong(count, this.length - position);
        do {
            toRead = (int)MathOps.minLong(count, pageSize - pageOffset());
            // Fills buffer from index 0 upward, crossing page boundaries the same way write does.
            System.arraycopy(currentPageBuffer(), pageOffset(), buffer, readBytes, toRead);
            count -= toRead;
            readBytes += toRead;
            this.position += toRead;
        }
        while (count > 0);

        return readBytes;
    }

    @Override
    public final long position2()
    {
        return this.position;
    }

    @Override
    public boolean canRead()
    {
        return true;
    }

    @Override
    public final void setPosition(long value)
    {
        position = value;
    }
}
