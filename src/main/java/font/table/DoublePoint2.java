/*
 * Holds an unchangeable pair of doubles that compare by exact value, with LOWEST set to
 * -Double.MAX_VALUE on both coordinates.
 */
package font.table;

import app.arrays.ObjectHelper;
import app.arrays.StringHelper;
import app.collect.Types;

class DoublePoint2 {
	public static DoublePoint2 LOWEST = new DoublePoint2(-Double.MAX_VALUE, -Double.MAX_VALUE);
	private double first;
	private double second;

	public DoublePoint2(double first, double second) {
		this.first = first;
		this.second = second;
	}

	public final double getFirst() {
		return first;
	}

	public final double getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object o) {
		DoublePoint2 other = Types.castAs(o, DoublePoint2.class);
		// A null result from the cast gives false.
		if (ObjectHelper.referenceEquals(null, other))
			return false;
		if (ObjectHelper.referenceEquals(this, other))
			return true;
		// Plain == means NaN coordinates never match, and 0.0 matches -0.0.
		return other.first == first && other.second == second;
	}

	@Override
	public int hashCode() {
		// Hashes the formatted text of both coordinates joined by an underscore.
		return StringHelper.formatMessage("{0}_{1}", first + 0.0, second + 0.0).hashCode();
	}
}
