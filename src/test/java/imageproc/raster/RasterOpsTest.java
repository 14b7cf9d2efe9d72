/*
 * Checks that masked alpha blending matches each pixel to its own mask byte when the mask
 * rectangle runs past the image's right edge.
 */
package imageproc.raster;

import static org.junit.Assert.assertArrayEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import org.junit.Test;

public class RasterOpsTest {

    @Test
    public void aMaskReachingPastTheRightEdgeScalesEachPixelOnceByItsOwnByte() {
        int[] pixels = {0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000};
        byte[] mask = {10, 20, 30, 40};

        RasterOps.blendMasked(pixels, new Rect2(0, 0, 2, 2), mask, new Rect2(1, 0, 2, 2), (byte) 128,
                new ScaleAlphaPixelOp());

        int[] alphas = new int[4];
        for (int i = 0; i < 4; i++) {
            alphas[i] = pixels[i] >>> 24;
        }
        // Column 0 lies outside the mask and gets the default 128; pixels (1, 0) and (1, 1) take
        // mask bytes 10 and 30, while 20 and 40 fall past the edge.
        assertArrayEquals(new int[] {128, 10, 128, 30}, alphas);
    }
}
