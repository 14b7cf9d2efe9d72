/*
 * Returns a pair with a zero first vector and a second vector equal to twice the negated mapped
 * point, kept on one chosen side of the input direction. The point comes from the ConicCoefficients.
 * LineSegment.sideOf tests which side of the line from the origin through (x, y) it lies on, and
 * firstSymmetry selects the side that is kept.
 */
package app.geometry.field;

import imaging.geometry.LineSegment;
import imaging.geometry.ConicCoefficients;
import app.shape.Box;
import app.canvas.FloatPoint;

public class OrientedField extends PathAlignment {
    private boolean firstSymmetry;
    private ConicCoefficients inner;

    public OrientedField(boolean firstSymmetry, ConicCoefficients inner) {
        this.firstSymmetry = firstSymmetry;
        this.inner = inner;
    }

    @Override
    public Box getForward(float x, float y) {
        Box result = new Box();
        result.left = 0;
        result.top = 0;

        // A zero direction skips the mapper and leaves the second vector zero.
        if (x*x + y*y == 0) {
            result.right = 0;
            result.bottom = 0;
        } else {
            float[] point = inner.solveForRatio(x, y);
            float dx = -point[0];
            float dy = -point[1];

            // Flip the vector so it lies on the side of the direction chosen by firstSymmetry
            LineSegment.Side side = LineSegment.sideOf(new FloatPoint(0.0F, 0.0F), new FloatPoint(x, y), new FloatPoint(dx, dy));
            // With firstSymmetry false the vector is kept only if it is on the LEFT, and with true
            // only if it is on the RIGHT; any other Side value flips it.
            if (!firstSymmetry ? side != LineSegment.Side.LEFT : side != LineSegment.Side.RIGHT) {
                dx = -dx;
                dy = -dy;
            }
            // Doubles the oriented vector: mapped point (1, 2), when not flipped, gives (-2, -4).
            result.right = 2 * dx;
            result.bottom = 2 * dy;
        }
        return result;
    }

    @Override
    public boolean isSymmetric() {
        return true;
    }
}
