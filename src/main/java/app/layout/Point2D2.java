/*
 * Immutable pair of double coordinates whose equality allows a small per-axis tolerance.
 */
package app.layout;

import app.arrays.MathUtils;
import app.arrays.StringHelper;
import app.collect.Types;

/** Represents a set of two double coordinates.
*/
public final class Point2D2 {
	private double horizontal;

	/** Creates new instance.
	@param horizontal The horizontal coordinate.
	@param vertical The vertical coordinate.
	*/
	public Point2D2(double horizontal, double vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	/** The horizontal coordinate.
	@return The horizontal coordinate.
	*/
	public final double getHorizontal() {
		return horizontal;
	}

	/** The vertical coordinate.
	@return The vertical coordinate.
	*/
	public final double getVertical() {
		return vertical;
	}

	private double vertical;

	@Override
	public final boolean equals(Object obj) {
		{
			Point2D2 pA = Types.as(obj, Point2D2.class);
			if (pA != null) {
				// Each axis must differ by less than 0.0001: (1.0, 2.0) equals (1.00005, 2.0) but
				// not (1.0002, 2.0), and chains of near points need not be equal end to end.
				double eps = 0.0001;
				return MathUtils.absDouble(pA.getHorizontal() - getHorizontal()) < eps && MathUtils.absDouble(pA.getVertical() - getVertical()) < eps;
			}

			// Any object that is not a Point2D2 falls back to Object equality, which cannot match.
			return super.equals(obj);
		}
	}

	@Override
	public final String toString() {
		return StringHelper.formatMessage("( {0}, {1} )", horizontal, vertical);
	}
}
