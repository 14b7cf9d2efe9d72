/*
 * Builds forward and backward vector pairs from a direction by asking the ConicCoefficients for a point
 * and scaling that point by one weight per end. getForward uses scaleX and scaleY as the weights
 * and getBackward uses their complements, so for the same mapped point the backward pair is the
 * forward pair negated.
 */
package app.geometry.field;

import imaging.geometry.ConicCoefficients;
import app.shape.Box;

public class WeightedField extends PathAlignment {
    private final float scaleX, scaleY;

    private final ConicCoefficients inner;

    public WeightedField(float scaleX, float scaleY, ConicCoefficients inner) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.inner = inner;
    }

    // Both vectors are the mapped point scaled by (1 - 2 * weight); a zero direction gives an empty result.
    private Box buildVector(float x, float y, float a, float b) {
        Box result = new Box();
        if (x*x + y*y != 0) {
            float[] point = inner.solveForRatio(x, y);
            // Expands to point * (1 - 2a): with a = 0.25 and point (4, 2), left/top become (2, 1).
            result.left = point[0] + a * (-point[0] - point[0]);
            result.top = point[1] + a * (-point[1] - point[1]);
            result.right = point[0] + b * (-point[0] - point[0]);
            result.bottom = point[1] + b * (-point[1] - point[1]);
        }
        return result;
    }

    @Override
    public Box getForward(float x, float y) {
        return buildVector(x, y, scaleX, scaleY);
    }

    @Override
    public Box getBackward(float x, float y) {
        // Complement weights: scaleX 0.25 becomes 0.75, so the factor is 1 - 1.5 = -0.5, the
        // negation of the forward factor 0.5.
        return buildVector(x, y, 1 - scaleX, 1 - scaleY);
    }
}
