/*
 * Base for one-dimensional curves: subclasses supply evaluate, and inverse maps an output back to
 * an input in [0, 1] by bisection. The search assumes evaluate does not decrease over [0, 1];
 * otherwise the result may not be the nearest input.
 */
package app.tonecurve;

import app.array2.MathOps;

public abstract class CurveFunction extends TagBase {
    protected float[] table = null;

    public void setTable(float[] curveValues) {
        table = curveValues;
    }

    public void init() {
    }

    public float[] getTable() {
        return table;
    }

    public abstract boolean isSegmented();

    public abstract float evaluate(float value);

    public float inverse(float value) {
        return searchInverse(value, 0, evaluate(0), 1, evaluate(1));
    }

    // Bisection search for the input in [low, high] whose curve value is closest to target.
    private float searchInverse(float target, float low, float valueAtLow, float high, float valueAtHigh) {
        while (true) {
            // Targets beyond the curve's value at either end clamp to that end, so inputs outside
            // the range return 0 or 1.
            if (target <= valueAtLow) return low;
            if (target >= valueAtHigh) return high;
            // The loop stops once the interval is narrower than 0.00001, about seventeen halvings
            // from width 1.
            if (high - low <= 0.00001) break;
            float middle = (high + low) / 2;
            float valueAtMiddle = evaluate(middle);
            if (target <= valueAtMiddle) {
                high = middle;
                valueAtHigh = valueAtMiddle;
            } else {
                low = middle;
                valueAtLow = valueAtMiddle;
            }
        }

        // After the search, the end whose value is nearer the target wins; on a tie, high is
        // returned.
        boolean lowerIsCloser = MathOps.absFloat(target - valueAtLow) < MathOps.absFloat(valueAtHigh - target);
        return lowerIsCloser ? low : high;
    }
}
