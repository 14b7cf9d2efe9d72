/*
 * Checks the bounds of a cubic patch whose four control points lie in a row on the x axis: they
 * run from the start point at 0 to the end point at 3.
 */
package app.chart.layout;

import static org.junit.Assert.assertEquals;

import app.canvas.FloatPoint;
import org.junit.Test;

public class BezierPatchTest {

    @Test
    public void boundsOfAShortCurveEndAtItsEndPoint() {
        BezierPatch patch = new BezierPatch(new FloatPoint(0, 0), new FloatPoint(1, 0),
            new FloatPoint(2, 0), new FloatPoint(3, 0));
        FloatPoint[] leftUp = { new FloatPoint() };
        FloatPoint[] rightBottom = { new FloatPoint() };
        // The corners come back through the one-element arrays, which is why each holds a
        // placeholder point.
        patch.transformPoints(leftUp, rightBottom, null);
        assertEquals(0f, leftUp[0].getX(), 1e-5f);
        assertEquals(3f, rightBottom[0].getX(), 1e-5f);
    }
}
