/*
 * Quantizing an image in place keeps the alpha of a changed pixel at 0xFF, and leaves an image of
 * one row as it was.
 */
package app.codec.huffman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class ColorQuantizerTest {

    @Test
    public void quantizedPixelStaysOpaque() {
        int[] pixels = new int[64 * 3];
        Arrays.fill(pixels, 0xFF000000);
        // The grey pixel sits in the middle of three rows, at x 1 of a row 64 pixels wide.
        pixels[64 + 1] = 0xFF808080;
        ColorQuantizer.quantizeImage(64, 3, 0, pixels);
        assertEquals(0xFF, pixels[64 + 1] >>> 24);
    }

    @Test
    public void singleRowIsLeftUnchanged() {
        int[] pixels = new int[64];
        Arrays.fill(pixels, 0xFF102030);
        int[] before = pixels.clone();
        ColorQuantizer.quantizeImage(64, 1, 0, pixels);
        assertArrayEquals(before, pixels);
    }
}
