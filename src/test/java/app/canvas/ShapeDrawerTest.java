package app.canvas;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A wide pen is stroked as an outline that reaches half the pen's width to each side of the line,
 * and its caps are sized by that width.
 */
public class ShapeDrawerTest {

    private static Bitmap2 drawCorner(Pen pen) {
        Bitmap2 image = new Bitmap2(40, 30);
        RenderContext canvas = RenderContext.fromImage(image);
        try {
            canvas.drawPolyline(pen, new FloatPoint[] { new FloatPoint(5, 5), new FloatPoint(30, 5), new FloatPoint(30, 25) });
        } finally {
            canvas.dispose();
        }
        return image;
    }

    private static int alpha(Bitmap2 image, int x, int y) {
        return image.getPixel(x, y).toAwtColor().getRGB() >>> 24;
    }

    @Test
    public void roundJoinsStayWithinHalfThePenWidth() {
        // Width 6 with the default miter limit of 10: the line at y = 5 fills rows 2 to 7.
        Pen pen = new Pen(ArgbColor.fromArgb(0xFF000000), 6f);
        pen.setLineJoin(2);
        Bitmap2 image = drawCorner(pen);
        assertEquals(255, alpha(image, 15, 5));
        assertEquals(0, alpha(image, 15, 1));
        assertEquals(0, alpha(image, 15, 8));
    }

    @Test
    public void aWidePenWithALowMiterLimitIsNotDrawnAsAThinLine() {
        Pen pen = new Pen(ArgbColor.fromArgb(0xFF000000), 6f);
        pen.setLineJoin(2);
        pen.setMiterLimit(1f);
        assertEquals(255, alpha(drawCorner(pen), 15, 3));
    }

    @Test
    public void anchorCapsAreSizedByThePenWidth() {
        // Cap 18 draws a circle of radius 4 around the start at (5, 5).
        Pen pen = new Pen(ArgbColor.fromArgb(0xFF000000), 4f);
        pen.setLineJoin(2);
        pen.setStartCap(18);
        Bitmap2 image = drawCorner(pen);
        assertEquals(255, alpha(image, 5, 8));
        assertEquals(0, alpha(image, 5, 12));
    }
}
