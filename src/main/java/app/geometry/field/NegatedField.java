/*
 * Maps a non-zero direction through the PointMapper and returns a pair whose second vector is the
 * negation of the first. A zero direction yields an all-zero pair.
 */
package app.geometry.field;

import app.draw.engine.stroke.brush.shape.geometry.PointMapper;
import app.draw.engine.stroke.brush.shape.model.VectorPair;

public class NegatedField extends PathAlignment {
    private PointMapper inner;

    public NegatedField(PointMapper inner) {
        this.inner = inner;
    }

    @Override
    public VectorPair getForward(float x, float y) {
        VectorPair result = new VectorPair();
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
