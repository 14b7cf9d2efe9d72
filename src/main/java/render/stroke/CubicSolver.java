/*
 * Small numeric helpers shared by the stroker and the offset fields: a tolerance compare, the
 * intersection of two lines each given by two points, de Casteljau splitting of a cubic, and
 * filtering and sorting of curve parameters. Results go into caller arrays at a given offset.
 */
package render.stroke;

import java.util.Arrays;

public final class CubicSolver {

	private CubicSolver() {
	}

	/**
	 * True when a and b differ by no more than err.
	 */
	public static boolean isClose(float a, float b, float err) {
		return Math.abs(a - b) <= err;
	}

	/**
	 * Intersects the line through (x1, y1) and (x2, y2) with the line through (x3, y3) and
	 * (x4, y4) and writes the point to out[off] and out[off + 1]. Parallel lines give a zero
	 * determinant and so NaN or infinite coordinates, which callers test for.
	 */
	public static void intersectLines(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4, float[] out, int off) {
		float dx1 = x2 - x1;
		float dy1 = y2 - y1;
		float dx2 = x4 - x3;
		float dy2 = y4 - y3;
		float det = dx1 * dy2 - dy1 * dx2;
		float t = ((x3 - x1) * dy2 - (y3 - y1) * dx2) / det;
		out[off] = x1 + t * dx1;
		out[off + 1] = y1 + t * dy1;
	}

	/**
	 * Finds a quadratic control point as the meeting point of the start tangent line (x1, y1)-(x2,
	 * y2) and the end tangent line (x3, y3)-(x4, y4); see intersectLines.
	 */
	public static void solveControl(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4, float[] out, int off) {
		intersectLines(x1, y1, x2, y2, x3, y3, x4, y4, out, off);
	}

	/**
	 * Splits the cubic of eight coordinates at src[srcOff] at parameter t. The first half goes to
	 * left and the second half to right, eight coordinates each; the shared middle point ends the
	 * left half and starts the right half.
	 */
	public static void splitCubic(float t, float[] src, int srcOff,
			float[] left, int leftOff, float[] right, int rightOff) {
		float x0 = src[srcOff], y0 = src[srcOff + 1];
		float x1 = src[srcOff + 2], y1 = src[srcOff + 3];
		float x2 = src[srcOff + 4], y2 = src[srcOff + 5];
		float x3 = src[srcOff + 6], y3 = src[srcOff + 7];

		float ax = x0 + t * (x1 - x0), ay = y0 + t * (y1 - y0);
		float bx = x1 + t * (x2 - x1), by = y1 + t * (y2 - y1);
		float cx = x2 + t * (x3 - x2), cy = y2 + t * (y3 - y2);
		float abx = ax + t * (bx - ax), aby = ay + t * (by - ay);
		float bcx = bx + t * (cx - bx), bcy = by + t * (cy - by);
		float mx = abx + t * (bcx - abx), my = aby + t * (bcy - aby);

		if (left != null) {
			left[leftOff] = x0;
			left[leftOff + 1] = y0;
			left[leftOff + 2] = ax;
			left[leftOff + 3] = ay;
			left[leftOff + 4] = abx;
			left[leftOff + 5] = aby;
			left[leftOff + 6] = mx;
			left[leftOff + 7] = my;
		}
		if (right != null) {
			right[rightOff] = mx;
			right[rightOff + 1] = my;
			right[rightOff + 2] = bcx;
			right[rightOff + 3] = bcy;
			right[rightOff + 4] = cx;
			right[rightOff + 5] = cy;
			right[rightOff + 6] = x3;
			right[rightOff + 7] = y3;
		}
	}

	/**
	 * Splits the curve of type coordinates (8 for a cubic, 6 for a quadratic) at src[srcOff] at
	 * parameter t, as splitCubic does; the halves go to left and right.
	 */
	public static void subdivide(float t, float[] src, int srcOff,
			float[] left, int leftOff, float[] right, int rightOff, int type) {
		if (type == 8) {
			splitCubic(t, src, srcOff, left, leftOff, right, rightOff);
			return;
		}
		float x0 = src[srcOff], y0 = src[srcOff + 1];
		float x1 = src[srcOff + 2], y1 = src[srcOff + 3];
		float x2 = src[srcOff + 4], y2 = src[srcOff + 5];

		float ax = x0 + t * (x1 - x0), ay = y0 + t * (y1 - y0);
		float bx = x1 + t * (x2 - x1), by = y1 + t * (y2 - y1);
		float mx = ax + t * (bx - ax), my = ay + t * (by - ay);

		if (left != null) {
			left[leftOff] = x0;
			left[leftOff + 1] = y0;
			left[leftOff + 2] = ax;
			left[leftOff + 3] = ay;
			left[leftOff + 4] = mx;
			left[leftOff + 5] = my;
		}
		if (right != null) {
			right[rightOff] = mx;
			right[rightOff + 1] = my;
			right[rightOff + 2] = bx;
			right[rightOff + 3] = by;
			right[rightOff + 4] = x2;
			right[rightOff + 5] = y2;
		}
	}

	/**
	 * Writes the real roots of a t^2 + b t + c = 0 to roots[off] on and returns their count: two,
	 * one (a double root, or a linear equation when a is 0), or none.
	 */
	public static int solveQuadratic(float a, float b, float c, float[] roots, int off) {
		int count = off;
		if (a != 0.0f) {
			float discriminant = b * b - 4 * a * c;
			if (discriminant > 0.0f) {
				float root = (float) Math.sqrt(discriminant);
				// q takes the sign of b, so -b and the root are never subtracted from each other.
				float q = b >= 0.0f ? -b - root : -b + root;
				roots[count++] = q / (2.0f * a);
				roots[count++] = (2.0f * c) / q;
			} else if (discriminant == 0.0f) {
				roots[count++] = -b / (2.0f * a);
			}
		} else if (b != 0.0f) {
			roots[count++] = -c / b;
		}
		return count - off;
	}

	/**
	 * Writes the real roots of a t^3 + b t^2 + c t + d = 0 that lie in [min, max) to roots[off] on
	 * and returns their count. A zero a leaves the quadratic.
	 */
	public static int solveCubic(float a, float b, float c, float d, float[] roots, int off,
			float min, float max) {
		if (a == 0.0f) {
			return solve(roots, off, solveQuadratic(b, c, d, roots, off), min, max);
		}
		// t^3 + p t^2 + q t + r = 0, shifted by p / 3 to the depressed form u^3 + 3 P u + 2 Q = 0.
		double p = b / (double) a;
		double q = c / (double) a;
		double r = d / (double) a;
		double shift = p / 3.0;
		double bigP = (3.0 * q - p * p) / 9.0;
		double bigQ = (2.0 * p * p * p - 9.0 * p * q + 27.0 * r) / 54.0;
		double discriminant = bigQ * bigQ + bigP * bigP * bigP;
		int count;
		if (discriminant < 0.0) {
			// three real roots, found on a circle
			double phi = Math.acos(Math.max(-1.0, Math.min(1.0, -bigQ / Math.sqrt(-bigP * bigP * bigP))));
			double m = 2.0 * Math.sqrt(-bigP);
			roots[off] = (float) (m * Math.cos(phi / 3.0) - shift);
			roots[off + 1] = (float) (m * Math.cos((phi + 2.0 * Math.PI) / 3.0) - shift);
			roots[off + 2] = (float) (m * Math.cos((phi - 2.0 * Math.PI) / 3.0) - shift);
			count = 3;
		} else {
			double root = Math.sqrt(discriminant);
			double u = Math.cbrt(-bigQ + root);
			double v = Math.cbrt(-bigQ - root);
			roots[off] = (float) (u + v - shift);
			count = 1;
			if (discriminant == 0.0 && u != 0.0) {
				// a double root besides the single one
				roots[off + 1] = (float) (-u - shift);
				count = 2;
			}
		}
		return solve(roots, off, count, min, max);
	}

	/**
	 * Keeps, in order, the len values from off that lie in [a, b), moving them to the front of the
	 * range, and returns how many were kept.
	 */
	public static int solve(float[] values, int off, int len, float a, float b) {
		int kept = off;
		for (int i = off; i < off + len; i++) {
			if (values[i] >= a && values[i] < b) {
				values[kept++] = values[i];
			}
		}
		return kept - off;
	}

	/**
	 * Sorts the len values from off in ascending order.
	 */
	public static void sortRoots(float[] values, int off, int len) {
		Arrays.sort(values, off, off + len);
	}
}
