package math.spline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The raw length of pattern image data covers every channel block, the fourth and fifth included.
 */
public class CompressedImageTest {

    @Test
    public void rawLengthCoversTheFourthChannelBlock() {
        // a 28-byte header, three empty channel blocks of 31 bytes, a fourth block of 8 + 23
        // bytes, an empty fifth block and a 26-byte trailer
        byte[] raw = new byte[28 + 3 * 31 + 31 + 31 + 26];
        raw[28 + 3 * 31 + 7] = 23;
        assertEquals(raw.length, new CompressedImage(raw).getRawLength());
    }
}
