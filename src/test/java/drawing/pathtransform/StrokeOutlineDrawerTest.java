package drawing.pathtransform;

import static org.junit.Assert.assertEquals;

import app.canvas.ArgbColor;
import app.canvas.Pen;
import app.geom.path.FillStrokePath;
import app.geom.path.ShapePath;
import app.geometry.field.StrokeTransformer;
import app.graphics.outline.PathBuilder;
import app.graphics.outline.ShapeState;
import app.graphics.outline.StrokeScale;
import app.shape.MarginData;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import org.junit.Test;

/**
 * A custom cap's stroke path is stroked as wide as the line's pen times the cap's scale.
 */
public class StrokeOutlineDrawerTest {

    @Test
    public void capStrokeIsAsWideAsThePen() {
        // A pen 4 wide; the cap's line, two widths long, lies across the line's direction.
        Pen pen = new Pen(ArgbColor.fromArgb(0xFF000000), 4f);
        pen.setCustomStartCap(new FillStrokePath(null, ShapePath.fromShape(new Line2D.Float(-1, -1, 1, -1))));
        StrokeScale scale = new StrokeScale(pen, 1f);
        ShapeState state = new ShapeState();
        state.setScale(scale);
        state.setTransform(new AffineTransform());
        PathBuilder out = new PathBuilder();
        MarginData margin = MarginData.createFromFloats(StrokeTransformer.createTransformed(scale), 0, 0, 1, 0);
        new StrokeOutlineDrawer(state).deserialize(out, margin, null);
        assertEquals(4.0, out.getShape().getBounds2D().getWidth(), 1e-4);
    }
}
