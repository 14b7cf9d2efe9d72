/*
 * Holds one spline knot: its x and y, plus the slope, second derivative and cubic coefficient used
 * to evaluate the segment ending at it. copy, clone and copyObject each return a fresh node filled
 * by copyInto.
 */
package math.spline;

import css.values.Copyable;

public class SplineNode extends Copyable<SplineNode> implements Cloneable {
	public double secondDerivative;
	public double cubicCoeff;
	public double y;
	public double slope;
	public double x;

	public SplineNode copy() {
		SplineNode copy = new SplineNode();
		this.copyInto(copy);
		return copy;
	}

	@Override
	public Object copyObject() {
		return this.copy();
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	@Override
	public boolean equals(Object input) {
		if (this == input) {
			return true;
		} else if (!(input instanceof SplineNode)) {
			return false;
		} else {
			SplineNode other = (SplineNode) input;
			// Comparing doubles with == makes NaN fields never equal, while 0.0 and -0.0 match.
			return other.y == this.y && other.slope == this.slope && other.secondDerivative == this.secondDerivative
					&& other.cubicCoeff == this.cubicCoeff && other.x == this.x;
		}
	}

	@Override
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, so signed zeros that equals treats as equal also hash
		// alike.
		return java.util.Objects.hash(this.y + 0.0, this.slope + 0.0, this.secondDerivative + 0.0,
				this.cubicCoeff + 0.0, this.x + 0.0);
	}

	@Override
	public void copyFrom(Object object) {
		((SplineNode) object).copyInto(this);
	}

	public void copyInto(SplineNode result) {
		result.y = this.y;
		result.slope = this.slope;
		result.secondDerivative = this.secondDerivative;
		result.cubicCoeff = this.cubicCoeff;
		result.x = this.x;
	}
}
