/*
 * Copying a three-point segment into an empty one with setFromObject makes the two equal, and the
 * source's right anchor stays the third point, at x 6.
 */
package app.chart.layout;

import static org.junit.Assert.assertEquals;

import app.canvas.FloatPoint;
import org.junit.Test;

public class CubicSegmentTest {

    @Test
    public void setFromObjectLoadsTheSourcePoints() {
        CubicSegment source = new CubicSegment(new FloatPoint(0, 0), new FloatPoint(3, 3), new FloatPoint(6, 0));
        CubicSegment target = new CubicSegment();
        target.setFromObject(source);
        assertEquals(source, target);
        assertEquals(6f, source.getRightAnchor().getX(), 0f);
    }
}
