/*
 * Packs bit codes most-significant bit first into bytes for the ByteSink, following each emitted
 * 0xFF with a 0x00; pending bits stay left-aligned at bit 23 of bitBuffer until a byte fills, and
 * flushBits pads and clears them.
 */
package app.jpeg.segment;

import psd.error.SystemException;
import app.file.ByteSink;

public class BitWriter {
    private ByteSink output = null;
    private int bitCount;
    private int bitBuffer;

    public BitWriter(ByteSink out) {
        /* set output destination */
        output = out;
        bitCount = 0;
        bitBuffer = 0;
    }

    public void writeBits(int bits, int count) {
        if (count == 0) {
            throw new SystemException("Attempt to write 0 bits");
        }
        /* increment counter */
        int total = bitCount + count;
        // Only the low count bits are kept, and they are shifted to sit just under the pending
        // ones; e.g. 3 pending plus 5 new gives total 8 and shift 16, so the full byte sits in
        // bits 23..16 and is read as buf >> 16. bitCount + count must stay at most 24.
        int tmp = (bits & ((1 << count) - 1));
        /* add new bits and position them correctly */
        int buf = ((tmp << (24 - total)) | bitBuffer);
        /* check if more than one byte to flush */
        while (total >= 8) {
            int result = ((buf >> 16) & 0xFF);
            /* flush first byte */
            writeByte((byte) result);
            /* check if next byte is 0xFF, if so, write an 0x0 */
            if (result == 0xFF) {
                writeByte((byte) 0x00);
            }
            buf <<= 8;
            total -= 8;
        }
        /* remaining bits are stored here */
        bitBuffer = buf;
        bitCount = total;
    }

    public ByteSink getOutput() {
        return output;
    }

    /**
     * Write Byte
     * 
     * @param toWrite the byte to write
     */
    public void writeByte(byte toWrite) {
        /* write byte to output sink */
        output.writeByte(toWrite);
    }
    
    /**
     * Prepare for a new segment
     */
    public void flushBits() {
        /* write remaining bits and reset encode buffer */
        writeBits(0x007F, 7);
        // The seven one-bits written above complete any partial byte, and the leftover bits are
        // dropped by this reset.
        bitBuffer = 0;
        bitCount = 0;
    }
}
