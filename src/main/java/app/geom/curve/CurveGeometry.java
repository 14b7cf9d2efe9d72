/*
 * Static geometry helpers for line segments, rectangles and cubic Bezier curves in the plane.
 * Curves are handled in power form: cubicCoefficients turns one axis's four control values into t³
 * to t⁰ coefficients. cubicIntersections substitutes both axes into a line's implicit equation and
 * solves with solveCubic, which falls back to solveQuadratic and solveLinear; the resulting
 * parameters are then filtered to the curve and segment ranges. Segment tests all go through
 * intersectLines, which lineIntersects and rectangleIntersects call with collinear overlaps
 * counted as misses. No state is kept; only the caller's result array is written.
 */
package app.geom.curve;

import app.collections2.HashDictionary;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.array2.DoubleOps;
import app.array2.MathOps;

public final class CurveGeometry {

	/**
	 * Passes containedPointsAreValid as false, so collinear segments always return false. On a hit
	 * result[0] is replaced by the intersection point; otherwise it holds the zero point.
	 */
	public static boolean lineIntersects(double line1StartX, double line1StartY,

			double line1EndX, double line1EndY, double line2StartX, double line2StartY,

			double line2EndX, double line2EndY, MutablePoint[] result) {

		return intersectLines(line1StartX, line1StartY,

				line1EndX, line1EndY, line2StartX, line2StartY,

				line2EndX, line2EndY, result, false);

	}

	/**
	 * Moves fraction t along the segment from start to end, then k units perpendicular to it. For
	 * example, start (0,0) and end (10,0) give angle = atan2(0,-10) + π/2 = 3π/2, so t 0.5 and k 2
	 * yield (5, -2).
	 */
	public static MutablePoint cubicPoint(double startX, double startY, double endX, double endY,

			double t, double k) {

		var angle = MathOps.atan2(startY - endY, startX - endX) + Math.PI / 2;

		var x = startX + t * (endX - startX) + k * MathOps.cos(angle);
		var y = startY + t * (endY - startY) + k * MathOps.sin(angle);

		return new MutablePoint((float) x, (float) y);
	}

	/**
	 * True only when the gap is strictly below epsilon, so a difference exactly equal to epsilon
	 * counts as unequal.
	 */
	public static boolean nearlyEqual(double a, double b, double epsilon) {

		return MathOps.abs(a - b) < epsilon;

	}

	/**
	 * Finds where a cubic bezier curve, given by the polynomial coefficients of
	 * its x and y coordinates, intersects with a line segment. The curve is
	 * projected onto the normal of the line, so the intersections are the roots
	 * of a single cubic. The points are keyed by the curve parameter.
	 */

	public static HashDictionary<Double, MutablePoint> cubicIntersections(

			double[] BezierX, double[] BezierY, double interceptX1, double interceptY1,

			double interceptX2, double interceptY2) {

		// The line through the two intercept points is (y1-y2)·x + (x2-x1)·y + x1·(y2-y1) -
		// y1·(x2-x1) = 0, with the constant part kept in angle. As a check, (x1,y1) gives 0.
		double deltaY = interceptY1 - interceptY2;
		double deltaX = interceptX2 - interceptX1;
		double lineDeltaY = interceptY2 - interceptY1;

		double angle = interceptX1 * lineDeltaY - interceptY1 * deltaX;

		// Substituting x(t) and y(t) term by term gives one cubic in t whose roots are where the
		// curve meets the infinite line.
		double a = BezierY[0] * deltaX + BezierX[0] * deltaY;
		double b = BezierY[1] * deltaX + BezierX[1] * deltaY;
		double c = BezierY[2] * deltaX + BezierX[2] * deltaY;
		double d = BezierY[3] * deltaX + BezierX[3] * deltaY + angle;

		// A true cubic yields three entries, with -1 for any roots that are not real; a zero
		// leading coefficient yields fewer. The range test below drops -1 and NaN alike.
		var roots = CurveGeometry.solveCubic(new double[] { a, b, c, d });

		var result = new HashDictionary<Double, MutablePoint>();

		for (int i = 0; i < roots.length; i++) {

			// Rounding to 14 decimals lets a value like 1.0000000000000002 land on 1 and pass the
			// [0,1] test, and it makes equal roots become equal keys.
			double root = MathOps.roundTo(roots[i], 14);

			if (root < 0 || root > 1 || DoubleOps.isNaN(root)) {
				continue;
			}

			double t2 = root * root;
			double t3 = t2 * root;

			// calculate value on cubic curve using parameter root

			double boundsX = BezierX[0] * t3 + BezierX[1] * t2 + BezierX[2] * root + BezierX[3];
			double boundsY = BezierY[0] * t3 + BezierY[1] * t2 + BezierY[2] * root + BezierY[3];

			// parameter of the point along the line
			double u;

			// x is used to find the segment parameter unless the segment is vertical, in which
			// case y is used instead.
			if (deltaX != 0) {
				u = (boundsX - interceptX1) / deltaX;
			} else {
				u = (boundsY - interceptY1) / lineDeltaY;
			}

			// keep only points on the segment

			if (u < 0 || u > 1) {
				continue;
			}

			var point = new MutablePoint((float) boundsX, (float) boundsY);

			// Putting an existing key replaces the earlier point, so a repeated root ends up as a
			// single entry.
			result.put(root, point.copy());
		}

		return result;
	}

	/**
	 * Tests if a line segment, defined by a start and end coordinate point,
	 * crosses an edge of a rectangle.
	 */
	public static boolean rectangleIntersects(RectangleF bounds, double startX, double startY,

			double endX, double endY) {

		boolean result = false;
		MutablePoint resultPoint = new MutablePoint();

		// The edges are tested top, right, bottom, left, and the method stops at the first one
		// crossed; touching an edge end counts because intersectLines accepts parameters of
		// exactly 0 or 1.
		double maxX = bounds.getLeft() + bounds.getWidth();
		double maxY = bounds.getTop() + bounds.getHeight();

		MutablePoint[] reference = new MutablePoint[] { resultPoint };

		result = lineIntersects(bounds.getLeft(), bounds.getTop(),

				maxX, bounds.getTop(), startX, startY, endX, endY, reference);

		// A hit may leave a new point in the slot, so the slot's contents are copied into
		// resultPoint and the slot is pointed back at resultPoint before the next edge.
		reference[0].copyTo(resultPoint);

		if (result) {
			return true;
		}

		reference[0] = resultPoint;

		result = lineIntersects(maxX, bounds.getTop(),

				maxX, maxY, startX, startY, endX, endY, reference);

		reference[0].copyTo(resultPoint);

		if (result) {
			return true;
		}

		reference[0] = resultPoint;

		result = lineIntersects(maxX, maxY, bounds.getLeft(),

				maxY, startX, startY, endX, endY, reference);

		reference[0].copyTo(resultPoint);

		if (result) {
			return true;
		}

		reference[0] = resultPoint;

		result = lineIntersects(bounds.getLeft(), maxY, bounds.getLeft(),

				bounds.getTop(), startX, startY, endX, endY, reference);

		reference[0].copyTo(resultPoint);

		if (result) {
			return true;
		}

		return false;
	}

	/**
	 * Tests if two line segments intersect. If they do, it returns the point of
	 * intersection. If the two lines are colinear, a point of intersection is
	 * also not necessarily returned, even though there are infinite points of
	 * intersection.
	 */
	public static boolean intersectLines(double line1StartX, double line1StartY,

			double line1EndX, double line1EndY,

			double line2StartX, double line2StartY,

			double line2EndX, double line2EndY,

			MutablePoint[] result, boolean containedPointsAreValid) {

		// result[0] must already hold a point, because the zero point is copied into it. A miss
		// therefore leaves it at (0,0), while a hit replaces the slot with a new object.
		Point2.toDimension(Point2.zero()).copyTo(result[0]);

		double line1DeltaX = line1EndX - line1StartX;
		double line1DeltaY = line1EndY - line1StartY;
		double line2DeltaX = line2EndX - line2StartX;
		double line2DeltaY = line2EndY - line2StartY;

		// This is the 2D cross product of the two direction vectors; it is zero when they are
		// parallel or either segment has zero length.
		double crossMagnitude = line1DeltaX * line2DeltaY - line1DeltaY * line2DeltaX;

		double line1ToLine2DeltaX = line2StartX - line1StartX;

		double line1ToLine2DeltaY = line2StartY - line1StartY;

		double crossMagnitude2 = line1ToLine2DeltaX * line1DeltaY - line1ToLine2DeltaY

				* line1DeltaX;

		// No nonzero magnitude is below Double.MIN_VALUE, so this matches only an exact zero, and
		// near-parallel segments go on to the division.
		boolean line1IsPoint = MathOps.abs(crossMagnitude) < Double.MIN_VALUE;

		boolean the2LinesAreCollinear = MathOps.abs(crossMagnitude2) < Double.MIN_VALUE;

		// The segments are parallel and on one line. With containedPointsAreValid, they count as
		// touching when line2's start projects into line1 or line1's start projects into line2.
		if (line1IsPoint && the2LinesAreCollinear) {

			if (containedPointsAreValid) {
				// Check if either point is within the range of the other point

				double line1SSqrd = line1ToLine2DeltaX * line1DeltaX + line1ToLine2DeltaY

						* line1DeltaY;

				double line1ESqrd = (line1StartX - line2StartX) * line2DeltaX + (line1StartY

						- line2StartY)

						* line2DeltaY;

				boolean line2StartIsContained = line1SSqrd >= 0 && line1SSqrd <= line1DeltaX

						* line1DeltaX + line1DeltaY * line1DeltaY;

				boolean line2EndIsContained = line1ESqrd >= 0 && line1ESqrd <= line2DeltaX

						* line2DeltaX + line2DeltaY * line2DeltaY;

				return line2StartIsContained || line2EndIsContained;

			} else {

				return false;

			}

		} else if (line1IsPoint) {

			// Parallel but on different lines, so the segments cannot meet.
			return false;

		}

		// Solving line1Start + s·line1Delta = line2Start + t·line2Delta gives s along line1 and t
		// along line2. For example, (0,0)-(2,0) against (1,-1)-(1,1) gives cross 4, s = 2/4 and t
		// = 2/4, so the point is (1,0).
		double s = (line1ToLine2DeltaX * line2DeltaY - line1ToLine2DeltaY

				* line2DeltaX) / crossMagnitude;

		double t = (line1ToLine2DeltaX * line1DeltaY - line1ToLine2DeltaY

				* line1DeltaX) / crossMagnitude;

		// Both parameters must lie in [0,1] inclusive, so the crossing lies on both segments with
		// endpoints included.
		boolean tIsInRange = t >= 0 && t <= 1;

		boolean sIsInRange = s >= 0 && s <= 1;

		if (tIsInRange && sIsInRange) {

			var intersect = new MutablePoint((float) (line1StartX + s * line1DeltaX),

					(float) (line1StartY + s * line1DeltaY));

			result[0] = intersect;

			return true;

		} else {

			return false;

		}

	}

	/**
	 * Expands one axis with control values P0 to P3 into a·t³ + b·t² + c·t + d, where a =
	 * -P0+3P1-3P2+P3, b = 3P0-6P1+3P2, c = 3P1-3P0 and d = P0. c first holds 3P1 so that a can
	 * reuse it. For example, 0, 1, 2, 3 gives {0, 0, 3, 0}, which is the ramp 3t.
	 */
	public static double[] cubicCoefficients(double start, double controlPt1,

			double controlPt2, double end) {

		double[] coeffs = new double[4];
		double c = 3.0 * controlPt1;
		double b = 3.0 * start - 6.0 * controlPt1 + 3.0 * controlPt2;
		double a = -start + c + -3 * controlPt2 + end;
		c = -3.0 * start + c;

		coeffs[0] = a;
		coeffs[1] = b;
		coeffs[2] = c;
		coeffs[3] = start;

		return coeffs;
	}

	/**
	 * Coefficients are ordered t³ to t⁰. A zero leading term hands off to solveQuadratic, so the
	 * result length then varies; otherwise the cubic is normalised and solved with Cardano's
	 * method, always returning three entries.
	 */
	public static double[] solveCubic(double[] coefficients) {

		double a = coefficients[0];
		double b = coefficients[1];
		double c = coefficients[2];
		double d = coefficients[3];

		if (a == 0) {
			return solveQuadratic(b, c, d);
		}

		b /= a;
		c /= a;
		d /= a;
		double disc, q, r, dum1, s, t, term1, r13;
		// q and r are the depressed-cubic terms, the sign of disc = q³ + r² picks the branch, and
		// subtracting term1 = b/3 shifts roots back.
		q = (3.0 * c - (b * b)) / 9.0;
		r = (9.0 * b * c - d * 27.0 - b * b * b * 2.0) / 54.0;
		disc = q * q * q + r * r;
		term1 = b / 3.0;

		double[] roots = new double[3];

		if (disc >= 0) { // one real root; the other two count only if the imaginary part vanishes
			s = MathOps.sqrt(disc);

			double rPlusS = r + s;

			// Taking the cube root of the magnitude and restoring the sign gives a real cube root
			// for a negative value too.
			dum1 = MathOps.signDouble(rPlusS) * MathOps.pow(MathOps.abs(rPlusS), (1.0 / 3.0));

			double rMinusS = r - s;

			s = MathOps.signDouble(rMinusS) * MathOps.pow(MathOps.abs(rMinusS), (1.0 / 3.0));

			t = -term1 + (dum1 + s);

			roots[0] = t;

			t = -term1 - (dum1 + s) / 2.0;
			term1 = MathOps.sqrt(3.0) * (dum1 - s) / 2.0;

			double secondRoot = t;

			// A nonzero imaginary part makes both remaining slots -1, which lies outside [0,1]; a
			// zero imaginary part gives them the same double root.
			if (term1 != 0) {
				secondRoot = -1;
			}

			roots[1] = secondRoot;
			roots[2] = secondRoot;

		} else {
			// three distinct real roots
			double dum = r / (MathOps.sqrt(-MathOps.pow(q, 3.0)));

			// Here q is negative, so r/sqrt(-q³) lies in [-1,1]. The three roots come from a third
			// of the acos angle, offset by 0, 2π/3 and 4π/3.
			dum = MathOps.acos(dum);
			r13 = 2 * MathOps.sqrt(-q);
			t = -term1 + r13 * MathOps.cos(dum / 3.0);
			roots[0] = t;
			t = -term1 + r13 * MathOps.cos((dum + 2 * Math.PI) / 3.0);
			roots[1] = t;
			t = -term1 + r13 * MathOps.cos((dum + 4 * Math.PI) / 3.0);
			roots[2] = t;
		}

		return roots;
	}

	/**
	 * Returns one root when the discriminant is exactly zero, two with the -sqrt root first when
	 * it is positive, and none when it is negative. Unlike solveLinear, it does not restrict roots
	 * to [0,1].
	 */
	public static double[] solveQuadratic(double a, double b, double c) {

		if (a == 0) {
			return solveLinear(b, c);
		}

		double disc = b * b - 4 * a * c;
		double[] roots;

		if (disc == 0) {

			roots = new double[] { -b / (2 * a) };

		} else if (disc > 0) {

			double sqrt = MathOps.sqrt(disc);

			roots = new double[] { (-b - sqrt) / (2 * a), (-b + sqrt) / (2 * a) };

		} else {

			roots = new double[] {};
		}

		return roots;
	}

	/**
	 * Solves a·x + b = 0 and returns the root only when it lies in [0,1]; for example, a 2 and b
	 * -1 give {0.5}. A zero a returns an empty array.
	 */
	public static double[] solveLinear(double a, double b) {

		double x = -b / a;

		if (a == 0 || (x < 0) || (x > 1)) {

			return new double[] {};
		}

		return new double[] { x };
	}

	/**
	 * True only when a and b differ by exactly zero, since no nonzero difference is below
	 * Double.MIN_VALUE; NaN gives false.
	 */
	public static boolean nearZero(double a, double b) {

		return nearlyEqual(a, b, Double.MIN_VALUE);
	}

}
