/*
 * Checks that readByte returns each byte in turn, then -1.
 */
package pdf.writer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PagedByteStreamTest {

    @Test
    public void readByteReturnsEachByteInTurn() {
        PagedByteStream stream = new PagedByteStream(new byte[] {1, 2, 3});
        assertEquals(1, stream.readByte());
        assertEquals(2, stream.readByte());
        assertEquals(3, stream.readByte());
        // -1 marks the end, after the three non-negative byte values.
        assertEquals(-1, stream.readByte());
    }
}
