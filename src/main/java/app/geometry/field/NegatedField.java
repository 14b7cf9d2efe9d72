/*
 * Maps a non-zero direction through the ConicCoefficients and returns a pair whose second vector is the
 * negation of the first. A zero direction yields an all-zero pair.
 */
package app.geometry.field;

import imaging.geometry.ConicCoefficients;
import app.shape.Box;

public class NegatedField extends PathAlignment {
    private ConicCoefficients inner;

    public NegatedField(ConicCoefficients inner) {
        this.inner = inner;
    }

    @Override
    public Box getForward(float x, float y) {
        Box result = new Box();
        if (x*x + y*y == 0) {
            result.left = 0;
            result.top = 0;
        } else {
            float[] point = inner.solveForRatio(x, y);
            result.left = point[0];
            result.top = point[1];
        }
        // Runs after both branches, so right/bottom always mirror left/top: point (3, -1) gives
        // (-3, 1).
        result.right = -result.left;
        result.bottom = -result.top;
        return result;
    }
}
