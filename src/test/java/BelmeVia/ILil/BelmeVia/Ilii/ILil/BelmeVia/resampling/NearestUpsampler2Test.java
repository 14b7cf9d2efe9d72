/*
 * Checks that NearestUpsampler2 copies whole input rows without blending.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

import static org.junit.Assert.assertArrayEquals;

import app.jpeg.segment.FrameComponent;

import java.util.Arrays;

import org.junit.Test;

public class NearestUpsampler2Test {

    @Test
    public void eachRowIsRepeatedByTheVerticalScale() {
        // Vertical sampling 2 against a full height of 4 gives a vertical scale of 2.
        FrameComponent component = new FrameComponent((byte) 1, (byte) 1, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        component.blocksPerLine = 1;
        // Only the first 16 bytes are set, to 1 through 16; the zero second half never appears in
        // the output.
        byte[] data = new byte[32];
        for (int i = 0; i < 16; i++) {
            data[i] = (byte) (i + 1);
        }

        byte[] output = new NearestUpsampler2(component, 0, 1, 4).apply(data, 0, 0);

        byte[] first = Arrays.copyOfRange(data, 0, 8);
        byte[] second = Arrays.copyOfRange(data, 8, 16);
        // Input rows are 8 bytes wide here: bytes 1..8 fill output rows 0 and 1, and bytes 9..16
        // fill rows 2 and 3.
        assertArrayEquals(first, Arrays.copyOfRange(output, 0, 8));
        assertArrayEquals(first, Arrays.copyOfRange(output, 8, 16));
        assertArrayEquals(second, Arrays.copyOfRange(output, 16, 24));
        assertArrayEquals(second, Arrays.copyOfRange(output, 24, 32));
    }
}
