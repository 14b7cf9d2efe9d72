/*
 * Base class for one-dimensional curves on [0,1]: subclasses supply evaluate and isIdentity, and
 * table holds their parameters or samples. invert searches for the input that gives a requested
 * output, which assumes the curve rises across [0,1].
 */
package color.icc;

import app.array2.MathOps;

abstract class ToneCurve2 extends TagType {

	protected float[] table = null;

	// Bisection for the input whose curve value reaches the target
	private float evaluate(float target, float lower, float lowerValue, float upper, float upperValue) {
		// The search returns lower once the target is at or below lowerValue, and upper once it
		// reaches upperValue. When the interval is narrower than 0.00001 it returns whichever
		// endpoint's value is nearer the target.
		while (!(target <= lowerValue)) {
			if (target >= upperValue) {
				return upper;
			}
			if (upper - lower <= 0.00001D) {
				if (MathOps.absFloat(target - lowerValue) < MathOps.absFloat(upperValue - target)) {
					return lower;
				}
				return upper;
			}
			var middle = (lower + upper) / 2.0F;
			var value = this.evaluate(middle);
			if (target <= value) {
				upper = middle;
				upperValue = value;
				continue;
			}
			lower = middle;
			lowerValue = value;
		}
		return lower;
	}

	public abstract float evaluate(float input);

	public final float invert(float output) {
		// For the curve x squared and a target of 0.25, the first midpoint 0.5 evaluates to 0.25,
		// which becomes upperValue, so the next pass returns 0.5.
		return this.evaluate(output, 0.0F, this.evaluate(0.0F), 1.0F, this.evaluate(1.0F));
	}

	public final void setTable(float[] value) {
		this.table = value;
	}

	public final float[] getTable() {
		return this.table;
	}

	public abstract boolean isIdentity();

}
