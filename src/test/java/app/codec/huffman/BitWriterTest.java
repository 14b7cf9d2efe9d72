/*
 * With a 4-byte buffer, 40 bits are written; finish must grow the buffer and return all five
 * bytes, lowest byte first.
 */
package app.codec.huffman;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class BitWriterTest {

    @Test
    public void finishGrowsAFullBufferForTheLastBits() {
        BitWriter writer = new BitWriter(4);
        writer.writeBits(0x12345678, 32);
        writer.writeBits(0xAB, 8);
        assertArrayEquals(new byte[] {0x78, 0x56, 0x34, 0x12, (byte) 0xAB}, writer.finish());
    }
}
