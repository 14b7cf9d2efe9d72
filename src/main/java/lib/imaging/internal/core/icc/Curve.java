/*
 * Base for one-dimensional tone curves over [0,1]. Subclasses supply evaluate and isIdentity, and
 * inverse searches evaluate for the input that gives a requested output. The search only works
 * when the curve does not decrease.
 */
package lib.imaging.internal.core.icc;

import app.numeric.MathUtil;

abstract class Curve extends TagType {
    protected float[] table;

    {
        this.table = null;
    }

    // bisection search for the input whose curve value is closest to target
    private float searchInverse(float target, float lolim, float valuelo,
                                float hilim, float valuehi) {
        // A target outside the end values returns the nearer limit. Otherwise the interval halves
        // until it is narrower than 1E-5, which takes 17 halvings from width 1, and the closer end
        // wins.
        while (true) {
            if (target <= valuelo) {
                return lolim;
            } else if (target >= valuehi) {
                return hilim;
            } else if (hilim - lolim <= 1E-5) {
                if (MathUtil.absFloat(target - valuelo) < MathUtil
                        .absFloat(valuehi - target)) {
                    return lolim;
                } else {
                    return hilim;
                }
            } else {
                float mid = (lolim + hilim) / 2;
                float valuemid = evaluate(mid);
                if (target <= valuemid) {
                    hilim = mid;
                    valuehi = valuemid;
                } else {
                    lolim = mid;
                    valuelo = valuemid;
                }
            }
        }
    }

    public final float[] getTable() {
        return table;
    }

    public final void setTable(float[] value) {
        this.table = value;
    }

    public abstract boolean isIdentity();

    public abstract float evaluate(float input);

    public final float inverse(float output) {
        return searchInverse(output, 0.0F, evaluate(0.0F), 1.0F, evaluate(1.0F));
    }
}
