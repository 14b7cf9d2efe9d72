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
