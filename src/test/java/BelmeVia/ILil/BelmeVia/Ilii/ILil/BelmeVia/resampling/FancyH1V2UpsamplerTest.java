/*
 * Checks the horizontal blending of FancyH1V2Upsampler on a single-block component whose two input
 * rows are equal.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

import static org.junit.Assert.assertArrayEquals;

import app.jpeg.segment.FrameComponent;

import org.junit.Test;

public class FancyH1V2UpsamplerTest {

    @Test
    public void rowIsBlendedAroundEachInputColumn() {
        FrameComponent component = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        component.blocksPerLine = 1;
        // Two rows of 16 bytes, each starting with the samples 0, 16, ..., 112.
        byte[] data = new byte[32];
        for (int x = 0; x < 8; x++) {
            data[x] = (byte) (x * 16);
            data[16 + x] = (byte) (x * 16);
        }

        byte[] output = new FancyH1V2Upsampler(component, 0).apply(data, 0, 0);

        int[] row = new int[16];
        for (int i = 0; i < 16; i++) {
            row[i] = output[i] & 0xff;
        }
        // Each input sample yields two outputs, weighted three quarters to itself and one quarter
        // to its neighbour: (3*16+0)/4 is 12 and (3*16+32)/4 is 20; the two outer outputs copy 0
        // and 112.
        assertArrayEquals(new int[] {0, 4, 12, 20, 28, 36, 44, 52, 60, 68, 76, 84, 92, 100, 108, 112}, row);
    }
}
