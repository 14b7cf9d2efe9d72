/*
 * Checks that reading a rectangle that overlaps the canvas's right edge copies only the overlap,
 * at its place in the output.
 */
package imageproc.raster;

import static org.junit.Assert.assertArrayEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import org.junit.Test;

public class PixelCanvasTest {

    @Test
    public void aRectanglePartlyOffTheCanvasGetsTheOverlapInPlace() {
        PixelCanvas canvas = new PixelCanvas(2, 2);
        // Fills the 2 x 2 canvas with 1, 2 in row 0 and 3, 4 in row 1.
        canvas.visit(new Rect2(0, 0, 2, 2), new int[] {1, 2, 3, 4});
        Rect2 rect = new Rect2(1, 0, 2, 2);
        int[] out = new int[4];

        canvas.shape(rect, out, new Point2(1, 0), new Point2(3, 2));

        // Column 1 of the canvas (2 and 4) lands in output column 0; output column 1, off the
        // canvas, stays 0.
        assertArrayEquals(new int[] {2, 0, 4, 0}, out);
    }
}
