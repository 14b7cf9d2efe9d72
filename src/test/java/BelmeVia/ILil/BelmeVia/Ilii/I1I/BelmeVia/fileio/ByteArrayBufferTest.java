/*
 * Checks that a ByteArrayBuffer over part of an array does not grow past that part.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import psd.error.NotSupportedException;

import org.junit.Test;

public class ByteArrayBufferTest {
    @Test
    public void aWrappedSliceRefusesWritesPastItsEnd() {
        byte[] data = {1, 2, 3, 4, 5, 6};
        // Offset 1 and count 3 cover data[1..3], so position 3 is the end of the stream.
        ByteArrayBuffer stream = new ByteArrayBuffer(data, 1, 3);
        stream.setPosition(3);
        try {
            stream.write(new byte[] {9}, 0, 1);
            fail("wrote past the wrapped slice");
        } catch (NotSupportedException expected) {
        }
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, data);
    }
}
