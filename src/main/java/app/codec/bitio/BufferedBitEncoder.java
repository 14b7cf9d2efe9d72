/*
 * Packs variable-width codes least-significant-bit first into an integer accumulator and moves
 * each completed byte into a buffer whose first windowStart bytes are reserved. The buffer is
 * written as a block whose first byte holds the data length. emit does the packing and writes out
 * full blocks. flushPrefix ends a stream: it emits the end code, writes any leftover bits, writes
 * a zero byte, and then asks the writer to finish the row.
 */
package app.codec.bitio;

import psd.error.ArgumentNullException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

/**
 * Encoder that packs codes into bits and collects them in a buffer of up to 255 data bytes
 * before handing each length-prefixed block to the target RowWriter.
 */
public class BufferedBitEncoder extends LzwEncoderBase
{
    private final RowWriter output;
    private final byte[] buffer;
    private int bitBuffer;
    private int bitCount;
    private int bufferPos;
    private final int bufferLimit;
    private int windowStart = 1;

    /**
     * Constructs a new BufferedBitEncoder with default buffer parameters.
     */
    public BufferedBitEncoder(RowWriter output, int minBit)
    {
        this(output, minBit, 1, 0, 0, null, -1);
    }

    /**
     * Constructs a new BufferedBitEncoder with explicit buffer and frame parameters.
     */
    protected BufferedBitEncoder(RowWriter output, int minBit, int windowStart, int prefix, int trailer, TextLayout2 table, int capacity)
    {
        super(minBit, prefix, trailer, table, capacity);
        if (output == null)
        {
            throw new ArgumentNullException("bufferProcessor");
        }
        this.output = output;
        this.windowStart = windowStart;
        // With the default windowStart of 1 this is 256 bytes: slot 0 holds the length and 255
        // slots hold data.
        buffer = new byte[255 + windowStart];
        bufferPos = windowStart;
        bufferLimit = buffer.length;
    }

    private void flushBits()
    {
        byte[] data;
        if (windowStart > 0)
        {
            // A leftover partial byte that no longer fits in the buffer becomes its own one-byte
            // block with length 1.
            data = new byte[] { 1, (byte)bitBuffer };
        }
        else
        {
            data = new byte[] { (byte)bitBuffer };
        }
        output.write(data, data.length);
    }

    protected void writeZeroByte()
    {
        output.write(new byte[1], 1);
    }

    @Override
    public void flushPrefix(int identifier)
    {
        super.flushPrefix(identifier);
        emit(getEndCode());
        if (bufferPos != windowStart)
        {
            if (bitCount == 0)
            {
                writeChunk(bufferPos - windowStart);
            }
            else if (bufferPos < bufferLimit)
            {
                buffer[bufferPos++] = (byte)bitBuffer;
                writeChunk(bufferPos - windowStart);
            }
            else
            {
                writeChunk(bufferPos - windowStart);
                flushBits();
            }
        }
        else if (bitCount != 0)
        {
            flushBits();
        }
        writeZeroByte();
        output.writeRow(identifier);
    }

    /**
     * Packs a single code into the output bitstream.
     */
    @Override
    protected final void emit(int code)
    {
        // Example: with width 9, bitCount 0 and code 0x1AB, bitBuffer becomes 0x1AB and bitCount
        // 9. The loop stores 0xAB and leaves one bit pending.
        bitBuffer |= (code & getCodeMask()) << bitCount;
        bitCount += getBitWidth();
        while (bitCount >= 8)
        {
            if (bufferPos < bufferLimit)
            {
                buffer[bufferPos++] = (byte)bitBuffer;
                bitBuffer >>= 8;
                bitCount -= 8;
            }
            else
            {
                // A full buffer is written and reset. The loop then retries the same byte, so no
                // bits are lost.
                writeChunk(bufferPos - windowStart);
                bufferPos = windowStart;
            }
        }
    }

    protected void writeChunk(int length)
    {
        buffer[0] = (byte)length;
        output.write(buffer, length + 1);
    }
}
