/*
 * Computes the axis-aligned bounding rectangle of a cubic Bezier segment from its four control
 * points, taken in the order left handle, anchor, right handle, right anchor as p0 to p3. For each
 * axis it forms the coefficients of the curve's derivative and solves that quadratic for turning
 * points. Roots inside [0, 1] are gathered in the shared roots array, which bounds resets on every
 * call. The curve is evaluated at each root, and the rectangle is the min/max over those points
 * plus the two end points.
 */
package app.chart.layout;

import app.array2.Disposable;
import app.array2.MathOps;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.collections2.ResizableList;
import app.arrays.TypeCheck;

/**
 * Holds at most four roots, two per axis, because each solveCubic call adds at most two.
 */
class CurveBounds {
	private int rootCount;
	private double[] roots = new double[4];

	// Coefficients of the derivative of a cubic Bezier curve along one axis.
	private static double cubicCoefficient(double p0, double p1, double p2, double p3) {
		// Together with the two helpers below, gives a, b and c of the derivative a*t^2 + b*t + c,
		// already multiplied out from 3(p3-3p2+3p1-p0), 6(p2-2p1+p0) and 3(p1-p0).
		return p3 * 3.0 - p2 * 9.0 + p1 * 9.0 - p0 * 3.0;
	}

	private static double linearCoefficient(double p0, double p1) {
		return p1 * 3.0 - p0 * 3.0;
	}

	private static double quadraticCoefficient(double p0, double p1, double p2) {
		return p2 * 6.0 - p1 * 12.0 + p0 * 6.0;
	}

	private static FloatRect boundsOf(ResizableList<FloatPoint> points) {
		ResizableList.ListEnumerator<FloatPoint> iterator = points.getEnumerator();
		// Starts the maxima at the lowest finite float and the minima at the highest, so the first
		// point replaces all four.
		float maxX = -3.4028235E38f;
		float minX = Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxY = -3.4028235E38f;
		try {
			while (iterator.hasNext()) {
				FloatPoint floatPoint = iterator.next();
				float newMinX = MathOps.minFloat(floatPoint.getX(), minX);
				minY = MathOps.minFloat(floatPoint.getY(), minY);
				minX = newMinX;
				float newMaxX = MathOps.maxFloat(floatPoint.getX(), maxX);
				maxX = newMaxX;
				maxY = MathOps.maxFloat(floatPoint.getY(), maxY);
			}
		} finally {
			// The iterator is released even if the loop throws.
			if (TypeCheck.isInstance(iterator, Disposable.class)) {
				iterator.dispose();
			}
		}
		// Never empty here, because bounds always adds both end points before calling this.
		return new FloatRect(minX, minY, maxX - minX, maxY - minY);
	}

	// Only parameter values inside [0, 1] lie on the curve.
	private void addRoot(double t) {
		if (t < 0.0 || 1.0 < t) {
			return;
		}
		// No bounds check is needed: at most two calls per axis fill the four slots.
		this.roots[this.rootCount] = t;
		this.rootCount++;
	}

	private static double discriminant(double a, double b, double c) {
		return MathOps.pow(b, 2.0) - a * 4.0 * c;
	}

	private static double quadraticRoot(double a, double b, double c, boolean positive) {
		// The positive flag picks the sign in front of the square root of the discriminant.
		return (-b + MathOps.sqrt(discriminant(a, b, c)) * (positive ? 1.0 : -1.0)) / (a * 2.0);
	}

	private static double evalCubic(double p0, double p1, double p2, double p3, double t) {
		return (p3 - p2 * 3.0 + p1 * 3.0 - p0) * MathOps.pow(t, 3.0)
				+ (p2 * 3.0 - p1 * 6.0 + p0 * 3.0) * MathOps.pow(t, 2.0) + (p1 * 3.0 - p0 * 3.0) * t
				+ p0;
	}

	/**
	 * Despite the name, solves the derivative quadratic a*t^2 + b*t + c = 0. Example with x
	 * control values 0, 1, 1, 0: a = 0, b = -6, c = 3, so the linear branch gives t = 0.5, where
	 * evalCubic yields x = 0.75, the curve's x maximum.
	 */
	private void solveCubic(double a, double b, double c) {
		double discriminant = discriminant(a, b, c);
		if (discriminant < 0.0) {
			return;
		}
		// When a is 0 the discriminant is b squared, so this branch is reached only after the
		// negative check passes; with b also 0 the derivative is constant and gives no turning
		// point.
		if (a == 0.0) {
			if (b != 0.0) {
				addRoot((-c) / b);
			}
			return;
		}
		if (discriminant == 0.0) {
			addRoot(quadraticRoot(a, b, c, true));
		} else {
			addRoot(quadraticRoot(a, b, c, true));
			addRoot(quadraticRoot(a, b, c, false));
		}
	}

	public final FloatRect bounds(BezierPatch source) {
		if (source == null) {
			return FloatRect.EMPTY;
		}
		CubicSegment curve = source.getCorners();
		FloatPoint leftHandle = curve.getLeftHandle();
		FloatPoint anchor = curve.getAnchor();
		FloatPoint rightHandle = curve.getRightHandle();
		FloatPoint rightAnchor = curve.getRightAnchor();
		// A curve whose four points coincide returns a rectangle at that point with the default
		// size.
		if (FloatPoint.coordsEqual(leftHandle, anchor) && FloatPoint.coordsEqual(leftHandle, rightHandle)
				&& FloatPoint.coordsEqual(leftHandle, rightAnchor)) {
			return new FloatRect(leftHandle, FloatSize.DEFAULT);
		}
		// Clears roots left over from an earlier call on this instance.
		this.rootCount = 0;
		double cubicCoefficient = cubicCoefficient(leftHandle.getX(), anchor.getX(), rightHandle.getX(),
				rightAnchor.getX());
		double quadraticCoefficient = quadraticCoefficient(leftHandle.getX(), anchor.getX(), rightHandle.getX());
		double linearCoefficient = linearCoefficient(leftHandle.getX(), anchor.getX());
		double cubicCoefficient2 = cubicCoefficient(leftHandle.getY(), anchor.getY(), rightHandle.getY(),
				rightAnchor.getY());
		double quadraticCoefficient2 = quadraticCoefficient(leftHandle.getY(), anchor.getY(), rightHandle.getY());
		double linearCoefficient2 = linearCoefficient(leftHandle.getY(), anchor.getY());
		solveCubic(cubicCoefficient, quadraticCoefficient, linearCoefficient);
		solveCubic(cubicCoefficient2, quadraticCoefficient2, linearCoefficient2);
		ResizableList<FloatPoint> resizableList = new ResizableList<>();
		// End points are copied so the list does not share them with the curve.
		resizableList.add5(leftHandle.duplicate());
		resizableList.add5(rightAnchor.duplicate());
		for (int i = 0; i < this.rootCount; i++) {
			double t = this.roots[i];
			double evalCubic = evalCubic(leftHandle.getX(), anchor.getX(), rightHandle.getX(), rightAnchor.getX(), t);
			double evalCubic2 = evalCubic(leftHandle.getY(), anchor.getY(), rightHandle.getY(), rightAnchor.getY(), t);
			resizableList.add5(new FloatPoint((float) evalCubic, (float) evalCubic2));
		}
		return boundsOf(resizableList);
	}
}
