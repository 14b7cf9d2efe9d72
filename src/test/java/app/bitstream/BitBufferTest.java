package app.bitstream;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A bit buffer counts its position and length in bits: a copy of another bit buffer holds the same
 * bits, the cursor can go back to the end to append, flush keeps what was written, and seek keeps
 * its target inside the stream.
 */
public class BitBufferTest {

    private static int readBits(BitBuffer bits, int count) {
        int[] value = new int[1];
        bits.setPosition(0);
        assertEquals(count, bits.readIntBits(value, 0, count));
        return value[0];
    }

    @Test
    public void copyOfABitBufferHoldsTheSameBits() {
        BitBuffer source = new BitBuffer();
        source.writeFullByte((byte) 0xAB);
        source.writeBits((byte) 0x5, 0, 4);

        BitBuffer copy = new BitBuffer(source);

        assertEquals(12, copy.getLength());
        assertEquals(0xAB5, readBits(copy, 12));
    }

    @Test
    public void writingContinuesAtTheRestoredEndAndAfterFlush() {
        BitBuffer bits = new BitBuffer();
        bits.writeFullByte((byte) 0x12);
        long end = bits.getPosition();
        bits.setPosition(0);
        bits.readByte();
        bits.setPosition(end);
        bits.writeFullByte((byte) 0x34);
        bits.flush();
        bits.writeFullByte((byte) 0x56);

        assertEquals(24, bits.getLength());
        assertEquals(0x123456, readBits(bits, 24));
    }

    @Test
    public void seekKeepsTheTargetInsideTheStream() {
        assertEquals(0, new BitBuffer().seek(0, 0));

        BitBuffer bits = new BitBuffer();
        bits.writeFullByte((byte) 0x12);
        assertEquals(0, bits.seek(-4, 0));
        assertEquals(7, bits.seek(5, 2));
    }
}
