package app.stream.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import icc.stream.ByteBufferStream;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * A read larger than the window, from a stream that hands out at most four bytes a call, puts every
 * byte in its place.
 */
public class CodestreamIoTest {
    @Test
    public void shortFetchesFillTheDestinationInOrder() {
        byte[] data = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
        ByteBufferStream stream = new ByteBufferStream(ByteBuffer.wrap(data)) {
            @Override
            public int readBytes(byte[] buffer, int offset, int count) {
                return super.readBytes(buffer, offset, Math.min(count, 4));
            }
        };
        byte[][] destination = { new byte[10] };

        long copied = CodestreamIo.readIntoBuffer(new ChunkWindow(stream, 4), destination, new long[] { 0 }, 10);

        assertEquals(10, copied);
        assertArrayEquals(data, destination[0]);
    }
}
