/*
 * Checks that GrayAlphaEncoder turns each of two ARGB pixels with four equal channels into two
 * bytes of that channel value.
 */
package quavelio;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class GrayAlphaEncoderTest {

    @Test
    public void greyPixelsKeepTheirLevel() {
        byte[] bytes = new GrayAlphaEncoder(null).toBytes(new int[] {0xFFFFFFFF, 0x80808080});
        assertArrayEquals(new byte[] {(byte) 255, (byte) 255, (byte) 128, (byte) 128}, bytes);
    }
}
