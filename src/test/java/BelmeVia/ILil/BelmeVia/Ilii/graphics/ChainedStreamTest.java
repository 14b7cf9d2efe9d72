/*
 * Builds a ChainedStream over an in-memory base stream, inserts more streams at given offsets, and
 * checks position, length and the content read from the start.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.file.ByteSink;

import java.util.Arrays;

import org.junit.Test;

/**
 * A stream of ten bytes 0..9 with the bytes 10..13 inserted at position 3, read and written
 * across its segments.
 */
public class ChainedStreamTest {

    /**
     * Rewinds the sink after writing so the SubStream sees all the bytes from position 0.
     */
    private static SubStream memory(byte... bytes) {
        ByteSink sink = new ByteSink();
        sink.write(bytes, 0, bytes.length);
        sink.setPosition(0);
        return new SubStream(sink);
    }

    private static ChainedStream chained() {
        return new ChainedStream(memory(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}), true);
    }

    private static byte[] readAllFromStart(ChainedStream stream, int count) {
        stream.setPosition(0);
        // Four spare bytes let the read show that the stream ends exactly at count, rather than
        // filling the buffer.
        byte[] buffer = new byte[count + 4];
        int read = stream.read(buffer, 0, buffer.length);
        assertEquals(count, read);
        return Arrays.copyOf(buffer, read);
    }

    @Test
    public void insertKeepsPositionAndReadsEverySegment() {
        ChainedStream stream = chained();
        stream.setPosition(5);
        stream.insert(3, memory((byte) 10, (byte) 11, (byte) 12, (byte) 13), true);
        // Inserting before the current position leaves the position value as it was.
        assertEquals(5, stream.getPosition());
        assertArrayEquals(new byte[] {0, 1, 2, 10, 11, 12, 13, 3, 4, 5, 6, 7, 8, 9}, readAllFromStart(stream, 14));

        // A second insert falls inside the remainder of the first one.
        stream.insert(9, memory((byte) 20, (byte) 21), true);
        // Offset 9 falls between 4 and 5, inside the part of the base stream that follows the
        // first insert.
        assertArrayEquals(new byte[] {0, 1, 2, 10, 11, 12, 13, 3, 4, 20, 21, 5, 6, 7, 8, 9}, readAllFromStart(stream, 16));
    }

    @Test
    public void writePastTheEndGrowsTheStream() {
        ChainedStream stream = chained();
        stream.insert(3, memory((byte) 10, (byte) 11, (byte) 12, (byte) 13), true);
        stream.setPosition(12);
        // Position 12 holds 8; the four bytes overwrite 8 and 9 and append two more, so the length
        // goes from 14 to 16.
        stream.writeRange(new byte[] {50, 51, 52, 53}, 0, 4);
        assertEquals(16, stream.getLength());
        assertArrayEquals(new byte[] {0, 1, 2, 10, 11, 12, 13, 3, 4, 5, 6, 7, 50, 51, 52, 53}, readAllFromStart(stream, 16));
    }

    @Test
    public void shrinkingDropsTheLaterSegments() {
        ChainedStream stream = chained();
        stream.insert(3, memory((byte) 10, (byte) 11, (byte) 12, (byte) 13), true);
        // Cutting the length to 5 ends inside the inserted segment, after 11.
        stream.setLength(5);
        assertEquals(5, stream.getLength());
        assertArrayEquals(new byte[] {0, 1, 2, 10, 11}, readAllFromStart(stream, 5));
    }
}
