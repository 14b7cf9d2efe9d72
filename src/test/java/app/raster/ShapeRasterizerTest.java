/*
 * Collects scanline rectangles for two separate 2-by-1 rectangles on one row and sums their areas.
 */
package app.raster;

import static org.junit.Assert.assertEquals;

import app.canvas.FloatRect;
import java.awt.Rectangle;
import java.awt.geom.Area;
import org.junit.Test;

public class ShapeRasterizerTest {

    @Test
    public void twoRunsInARowKeepTheirWidths() {
        Area shape = new Area(new Rectangle(0, 0, 2, 1));
        shape.add(new Area(new Rectangle(4, 0, 2, 1)));
        ShapeRasterizer.ScanlineCollector collector = new ShapeRasterizer.ScanlineCollector(shape);
        float covered = 0;
        for (FloatRect r : collector.toRectangles())
            covered += r.getWidth() * r.getHeight();
        // Each run must keep width 2 at height 1, giving 2 + 2 = 4.
        assertEquals(4f, covered, 0f);
    }
}
