/*
 * Builds a 256-entry byte lookup table from curve control points. buildCurveLookup fills the
 * ranges before the first input and after the last input, then calls fillCurveSegment for each
 * pair of neighbouring points. fillCurveSegment forms a 4x4 point matrix, multiplies it by
 * DropShadowEffect.splineMatrix and then by a fixed step matrix, and walks the curve by forward
 * differences. The control points are written last, so they land exactly.
 */
package app.effect.shadow;

import app.codec.reader.PsdUtil;
import css.values.ComponentLookup;

public final class CurveUtils
{
	/**
	 * Writes left times right into result[0], reading only the first four rows and columns of
	 * each.
	 */
	public static void multiplyMatrices(double[][] left, double[][] right, double[][][] result)
	{
		for (int row = 0; row < 4; ++row)
		{
			for (int col = 0; col < 4; ++col)
			{
				result[0][row][col] = left[row][0] * right[0][col] + left[row][1] * right[1][col] + left[row][2] * right[2][col] + left[row][3] * right[3][col];
			}
		}

	}

	public static void buildCurveLookup(byte[][] table, int pointCount, byte[] inputs, byte[] outputs, byte[] cornerFlags)
	{
		// Every index below the first input takes the first output; for example, with a first
		// input of 30 and an output of 10, indices 0 through 29 become 10.
		for (int i = 0; i < (inputs[0] & 255); ++i)
			table[0][i] = outputs[0];

		int last = pointCount - 1;

		for (int i = inputs[last] & 255; i < 256; ++i)
			table[0][i] = outputs[last];

		for (int point = 0; point < last; ++point)
		{
			// Neighbour indices clamp at the ends: the first segment reuses point 0 as its
			// previous point, and the last segment reuses the last point as the one after next.
			int previous = point == 0 ? point : point - 1;
			int next = point + 1;
			int afterNext = point == pointCount - 2 ? last : point + 2;
			fillCurveSegment(table, inputs, outputs, cornerFlags, new int[]{previous}, new int[]{point}, new int[]{next}, new int[]{afterNext});
		}

		// Writing the exact control points last overwrites any rounding left by the stepped
		// segments.
		for (int i = 0; i < pointCount; ++i)
		{
			int input = inputs[i] & 255;
			int output = outputs[i] & 255;
			table[0][input] = (byte)output;
		}

	}

	/*
	 * Fills the table between two control points by stepping a cubic spline
	 * with forward differences.
	 */
	public static void fillCurveSegment(byte[][] table, byte[] inOut, byte[] output, byte[] cornerFlags,
			int[] previous, int[] start, int[] end, int[] next
	)
	{
		double[][] a = new double[4][4];
		double[][] b = new double[4][4];
		double[][] c = new double[4][4];
		double[][] d = new double[4][4];

		// A corner flag of 1 replaces that neighbour with the segment's own endpoint.
		if ((cornerFlags[start[0]] & 255) == 1)
		{
			previous[0] = start[0];
		}

		if ((cornerFlags[end[0]] & 255) == 1)
		{
			next[0] = end[0];
		}

		for (int row = 0; row < 4; ++row)
		{
			a[row][2] = 0.0D;
			a[row][3] = 0.0D;
		}

		// Column 0 holds the four inputs and column 1 the outputs, while columns 2 and 3 stay
		// zero.
		a[0][0] = (double)(inOut[previous[0]] & 255);
		a[1][0] = (double)(inOut[start[0]] & 255);
		a[2][0] = (double)(inOut[end[0]] & 255);
		a[3][0] = (double)(inOut[next[0]] & 255);
		a[0][1] = (double)(output[previous[0]] & 255);
		a[1][1] = (double)(output[start[0]] & 255);
		a[2][1] = (double)(output[end[0]] & 255);
		a[3][1] = (double)(output[next[0]] & 255);

		d[0][0] = 0.0D;
		d[0][1] = 0.0D;
		d[0][2] = 0.0D;
		d[0][3] = 1.0D;
		d[1][0] = 7.450580596923828E-9D;
		d[1][1] = 3.814697265625E-6D;
		d[1][2] = 0.001953125D;
		d[1][3] = 0.0D;
		d[2][0] = 4.470348358154297E-8D;
		d[2][1] = 7.62939453125E-6D;
		d[2][2] = 0.0D;
		d[2][3] = 0.0D;
		d[3][0] = 4.470348358154297E-8D;
		d[3][1] = 0.0D;
		d[3][2] = 0.0D;
		d[3][3] = 0.0D;

		// After both products, each column of c holds a start value and first, second and third
		// differences, which the loop below adds on each step.
		multiplyMatrices(DropShadowEffect.splineMatrix, a, new double[][][]{b});
		multiplyMatrices(d, b, new double[][][]{c});

		double x = c[0][0];
		double dx = c[1][0];
		double ddx = c[2][0];
		double dddx = c[3][0];
		double y = c[0][1];
		double dy = c[1][1];
		double ddy = c[2][1];
		double dddy = c[3][1];

		int lastX = ComponentLookup.toInt(PsdUtil.clamp(x, 0.0D, 255.0D));
		int lastY = ComponentLookup.toInt(PsdUtil.clamp(y, 0.0D, 255.0D));
		table[0][lastX] = (byte)lastY;

		for (int step = 0; step < 512; ++step)
		{
			x += dx;
			dx += ddx;
			ddx += dddx;
			y += dy;
			dy += ddy;
			ddy += dddy;
			int currentX = ComponentLookup.toInt(PsdUtil.clamp(ComponentLookup.toInt(x + 0.5D), 0.0D, 255.0D));
			int currentY = ComponentLookup.toInt(PsdUtil.clamp(ComponentLookup.toInt(y + 0.5D), 0.0D, 255.0D));
			// Writes only when the rounded point moves, so repeated steps on the same cell are
			// skipped.
			if (lastX != currentX || lastY != currentY)
			{
				table[0][currentX] = (byte)currentY;
			}

			lastX = currentX;
			lastY = currentY;
		}

	}
}
