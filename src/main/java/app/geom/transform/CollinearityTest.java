/*
 * Distance tests on points: the length between two points, and whether a middle point lies within
 * a tolerance of the line through its neighbours.
 */
package app.geom.transform;

import app.canvas.FloatPoint;

public final class CollinearityTest {
    private CollinearityTest() {
    }

    public static float distanceBetween(FloatPoint a, FloatPoint b) {
        float dx = b.getX() - a.getX();
        float dy = b.getY() - a.getY();
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * True when middle is no farther than tolerance from the line through first and last; when
     * those two coincide, the distance to that point is used.
     */
    public static boolean areCollinear(FloatPoint first, FloatPoint middle, FloatPoint last, float tolerance) {
        float length = distanceBetween(first, last);
        if (length == 0.0F) {
            return distanceBetween(first, middle) <= tolerance;
        }
        float cross = (last.getX() - first.getX()) * (middle.getY() - first.getY())
                - (last.getY() - first.getY()) * (middle.getX() - first.getX());
        return Math.abs(cross) / length <= tolerance;
    }
}
