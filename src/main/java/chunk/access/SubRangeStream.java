/*
 * Presents a window of a base stream, starting where the base stream stood at construction.
 * Positions are shifted by that start. The length is the fixed size, or, when size is 0 or less,
 * the base length past the start, and reads are cut off at that length.
 */
package chunk.access;

import psd.error.NotSupportedException;
import app.file.ByteStream;

public class SubRangeStream extends ByteStream {

    private final long startOffset;
    private final ByteStream baseStream;
    private final long fixedLength;

    /**
     * The base stream must already be at the window start, since its position is captured here.
     */
    public SubRangeStream(ByteStream stream, long size) {
        baseStream = stream;
        fixedLength = size;
        startOffset = stream.position2();
    }

    @Override
    public void setLength(long length) {

        if (fixedLength > 0) {
            throw new NotSupportedException("This operation is not supported in fixed size stream.");
        }

        baseStream.setLength(length + startOffset);
    }

    @Override
    public void flush() {
        baseStream.flush();
    }

    @Override
    public boolean canWrite() {
        return baseStream.canWrite();
    }

    @Override
    public long length3() {
        // With start 100, base length 350 and no fixed size, the length is 250.
        return fixedLength > 0 ? fixedLength : baseStream.length3() - startOffset;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        baseStream.write(buffer, offset, length);
    }

    @Override
    public long seek(long offset, int origin) {
        // origin: 0 = start, 1 = current position, 2 = end
        switch (origin) {
            case 1:
                setPosition(position2() + offset);
                break;
            case 2:
                setPosition(length3() + offset);
                break;
            case 0:
                setPosition(offset);
                break;
            default:
                throw new NotSupportedException();
        }

        return position2();
    }

    @Override
    public boolean canSeek() {
        return baseStream.canSeek();
    }

    @Override
    public int readBytes(byte[] buffer, int offset, int length) {

        // At position 90 in a 100-byte window, a 20-byte read is cut to 10.
        if (position2() + length > length3()) {
            length = (int) (length3() - position2());
        }

        return baseStream.readBytes(buffer, offset, length);
    }

    @Override
    public long position2() {
        return baseStream.position2() - startOffset;
    }

    @Override
    public boolean canRead() {
        return baseStream.canRead();
    }

    @Override
    public void setPosition(long value) {
        // Position 0 of the window is startOffset in the base stream.
        baseStream.setPosition(value + startOffset);
    }
}
