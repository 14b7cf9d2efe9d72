/*
 * Turns a byte stream into framed blocks on the wrapped sink. Writes collect in a buffer behind a
 * 4-byte tag. When full, or on flush, the buffer becomes one block: payload length, tag plus
 * payload, then a CRC, so each block costs 12 bytes on top of its payload. position2 and
 * setPosition convert between payload offsets and sink offsets using that layout. Reading is not
 * supported, and dirty records whether flush has anything to emit.
 */
package app.codec.tile;

import app.codec.bitio.Crc32;
import app.file.ByteStream;
import app.geometry.ByteConverter;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;

public class BitStreamWriter extends ByteStream
{
    private byte[] 	buffer;
    private int 	bufferPos;
    private final app.codec.header.ByteStream 	sink;
    private final long 	startOffset;
    private long 	highWater;
    private boolean dirty;

    BitStreamWriter(app.codec.header.ByteStream	sink)
    {
        // Room for the 4-byte tag plus at most 32767 payload bytes.
        this.buffer 	= new byte[32771];
        this.bufferPos	= 0;
        this.sink 		= sink;
        this.startOffset= sink.getPosition();
        this.highWater 	= 0;
        this.dirty 		= false;
    }

    // writes one block: payload length, tag and payload, then the checksum over tag and payload
    private void flushBlock()
    {
        int blockLength;
        int crc;

        // bufferPos counts the tag, so subtracting 4 leaves only the payload size.
        blockLength	= Math.min(32767, this.bufferPos - 4);
        this.sink.writeInt(blockLength);
        this.sink.writeRange(this.buffer, 0, blockLength + 4);
        // The checksum covers tag and payload but not the length field written before them.
        crc = Crc32.computeCrc(this.buffer, blockLength + 4);
        this.sink.writeInt(crc);
        this.bufferPos = 0;
    }

    private void appendBytes(final byte[] data, int offset, int length)
    {
        while(true)
        {
            if(this.bufferPos == 0)
            {
                // every block starts with its 4-byte tag
                ByteConverter.writeLong(0x49444154L, this.buffer, 0);
                this.bufferPos = 4;
            }

            // On overflow, fill the remaining room (that inner call always fits), emit the full
            // block, then loop with the rest. E.g. bufferPos 32000 and length 1000: 771 bytes are
            // copied and flushed, and the next block gets its tag plus the other 229.
            if((this.bufferPos + length) > this.buffer.length)
            {
                final int bytesToCopy = this.buffer.length - this.bufferPos;

                this.appendBytes(data, offset, bytesToCopy);

                this.flushBlock();

                offset += bytesToCopy;
                length -= bytesToCopy;
                continue;
            }

            System.arraycopy(data, offset, this.buffer, this.bufferPos, length);

            this.bufferPos += length;

            return;
        }
    }

    @Override
    public void setLength(long value) {}

    @Override
    public void flush()
    {
        // Emits the partial buffer as a final block only if something was written since the last
        // flush, so repeated flushes add no empty blocks.
        if(!this.dirty)
        {
            return;
        }

        this.flushBlock();
        this.dirty = false;
        this.sink.flush();
    }

    @Override
    public boolean canWrite()
    {
        return this.sink.canWrite();
    }

    @Override
    public long length3()
    {
        return this.sink.getLength();
    }

    @Override
    public void write(final byte[] data, final int offset, final int length)
    {
        if(length <= 0)
        {
            return;
        }

        this.appendBytes(data, offset, length);
        this.dirty = true;
    }

    @Override
    public long seek(long offset, final int origin)
    {
        switch(origin)
        {
            case 0: 					break;
            case 1: offset = this.position2() + offset;		break;
            // End-relative seeks add the offset to the sink length.
            case 2: offset = this.length3() + offset;		break;
            default:  throw new ArgumentOutOfRangeException("origin");
        }

        this.setPosition(offset);
        return this.position2();
    }

    @Override
    public boolean canSeek()
    {
        return this.sink.isSeekable();
    }

    @Override
    public int readBytes(final byte[] buffer, final int index, final int count)
    {
        throw new NotSupportedException();
    }

    // payload position: the underlying position minus the per-block overhead
    @Override
    public long position2()
    {
        // A full block spans 32779 sink bytes (4 length, 4 tag, 32767 payload, 4 CRC). So 12 is
        // removed per completed block, and for a partial block 4 more while it is buffered (only
        // its tag is counted) or 8 when the sink was positioned directly. E.g. a sink position of
        // 65608 with nothing buffered gives 65608 - 24 - 8 = 65576.
        final long position = (this.sink.getPosition() + this.bufferPos - this.startOffset);
        return
        (
            (position - (position / 32779L) * 12L)
                - 	(
                    (position% 32779L) > 0L
                ? (this.bufferPos > 0 ? 4 : 8)
                : 0
            )
        );
    }

    @Override
    public boolean canRead()
    {
        return this.sink.canRead();
    }

    @Override
    public void setPosition(final long value)
    {
        final long position;

        if(value < 0)
        {
            throw new ArgumentOutOfRangeException("value");
        }

        // Counts the full 32767-byte payload blocks before value and adds 12 sink bytes for each.
        // It then adds 8 for the current block's length and tag; e.g. value 40000 maps to start +
        // 40000 + 8 + 12.
        position = value / 32767L;
        this.sink.setPosition(this.startOffset + value + 8L + 12L * position);

        // Records the furthest payload position ever requested.
        if(this.highWater < value
                )
        {
            this.highWater = value;
        }
    }
}
