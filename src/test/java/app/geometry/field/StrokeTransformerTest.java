package app.geometry.field;

import static org.junit.Assert.assertEquals;

import app.canvas.ArgbColor;
import app.canvas.Pen;
import app.geom.path.ShapePath;
import app.graphics.outline.StrokeScale;
import app.shape.Box;
import java.awt.geom.Line2D;
import org.junit.Test;

/**
 * The stroke field offsets a path by half the pen's width on each side.
 */
public class StrokeTransformerTest {

    @Test
    public void transformedFieldOffsetsByHalfThePenWidth() {
        // A pen 4 wide keeps the default miter limit of 10.
        Pen pen = new Pen(ArgbColor.fromArgb(0xFF000000), 4f);
        Box box = StrokeTransformer.createTransformed(new StrokeScale(pen, 0f)).getForward(1f, 0f);
        assertEquals(-2f, box.top, 1e-6f);
        assertEquals(2f, box.bottom, 1e-6f);
    }

    @Test
    public void capFieldOffsetsByHalfThePenWidth() {
        // End cap 16 takes the effective scale, the original width of the pen.
        Pen pen = new Pen(ArgbColor.fromArgb(0xFF000000), 4f);
        pen.setEndCap(16);
        ShapePath line = ShapePath.fromShape(new Line2D.Float(0, 0, 10, 0));
        Box box = StrokeTransformer.createStroked(new StrokeScale(pen, 0f), line).getForward(1f, 0f);
        assertEquals(2f, box.bottom, 1e-6f);
    }

    @Test
    public void aPenThinnerThanTheMinimumIsWidenedToIt() {
        Pen pen = new Pen(ArgbColor.fromArgb(0xFF000000), 0f);
        Box box = StrokeTransformer.createTransformed(new StrokeScale(pen, 2f)).getForward(1f, 0f);
        assertEquals(1f, box.bottom, 1e-6f);
    }
}
