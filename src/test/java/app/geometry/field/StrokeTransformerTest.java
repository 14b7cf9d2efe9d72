package app.geometry.field;

import static org.junit.Assert.assertEquals;

import app.canvas.ArgbColor;
import app.canvas.Pen;
import app.graphics.outline.StrokeScale;
import app.shape.Box;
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
}
