/*
 * Resamples a packed 32-bit image, then rewrites each of its alpha, red, green and blue planes one
 * window at a time, and repacks the planes into ARGB ints. Each window is sampled every second
 * pixel into a 7x7 region that SurfaceGrid wraps. SurfaceGrid supplies centre points, 2x2 smoothed
 * values, Sobel gradient magnitudes and a clamped kernel-weighted sample. transform turns
 * distance, gradient and directional-difference factors into four normalised weights. It uses them
 * to blend four Kernel evaluations into the window's centre pixel. The outer static parameters are
 * mutable and shared by all calls, while SurfaceGrid declares its own constants.
 */
package app.geometry;

import app.annotations.MemberName;
import app.array2.MathOps;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.lib.core.internal.failures.RecordFailure;
import app.lib.core.internal.failures.SizeFailure;
import app.grid.ByteGrid;
import app.util.primitive.DoubleList;
import image.png.util.KeyedItem;
import psd.error.ArgumentNullException;

public class ImagePacker implements Resampler {
	/**
	 * These three statics are read on every call: transform divides squared directional
	 * differences by directionScale, squared spatial distances by distanceScale and squared
	 * gradient magnitudes by gradientScale.
	 */
	public static double directionScale = 46.000000001;
	public static double distanceScale = 1981.000000001;
	public static double gradientScale = 127.500000001;

	@Override
	public int[] transform(int[] source, int destWidth, int destHeight, int srcWidth) {
		if (source == null)
			throw new ArgumentNullException("packedImage");

		LanczosKernel kernel = new LanczosKernel();
		int[] resizedImage = new ResampleKernel(kernel).transform(source, destWidth, destHeight, srcWidth);
		PackedImageChannels channels = new PackedImageChannels(resizedImage, destHeight);

		// The order alpha, red, green, blue is relied on by the packing step after the loop.
		ByteGrid[] panels = {channels.getAlphaPlane(), channels.getRedPlane(), channels.getGreenPlane(), channels.getBluePlane()};
		for (int panelIndex = 0; panelIndex < panels.length; panelIndex++) {
			ByteGrid panel = panels[panelIndex];
			// The snapshot copied below is the only source the windows read, while results go into
			// panel, so pixels rewritten earlier in the pass never feed later windows.
			ByteGrid oldPanel = new ByteGrid(destHeight, srcWidth);
			if (panel == null)
				throw new ArgumentNullException("srcPlane");
			int oldPanelWidth = panel.getWidth();
			int oldPanelHeight = panel.getHeight();
			if (oldPanelWidth != oldPanel.getWidth() || oldPanelHeight != oldPanel.getHeight())
				throw new RecordFailure("Invalid destination plane size");
			byte[] oldValues = oldPanel.getValues();
			System.arraycopy(panel.getValues(), 0, oldValues, 0, oldValues.length);
			// A window covers offsets 0..12 at step 2, hence the +13 bound; for example destHeight
			// = 20 gives offsetX 0..6. A dimension of 13 or less runs no windows and leaves the
			// plane as resampled.
			for (int offsetY = 0; offsetY + 13 < srcWidth; offsetY++) {
				for (int offsetX = 0; offsetX + 13 < destHeight; offsetX++) {
					if (offsetX + 13 > oldPanel.getWidth() || offsetY + 13 > oldPanel.getHeight())
						throw new RecordFailure(StringUtils2.formatInvariant("Can't get the region for offsetX = {0}, offsetY = {1}", Integer.valueOf(offsetX), Integer.valueOf(offsetY)));

					BlockCore[][] region = new BlockCore[7][7];
					for (int alohaY = 0; alohaY < 7; alohaY++) {
						for (int alohaX = 0; alohaX < 7; alohaX++) {
							region[alohaX][alohaY] = new BlockCore();
							// x grows with the first index and y with the second, as checkRegion
							// requires; the +0.5 puts samples on pixel centres.
							region[alohaX][alohaY].x = offsetX + alohaX * 2 + 0.5;
							region[alohaX][alohaY].y = offsetY + alohaY * 2 + 0.5;
							region[alohaX][alohaY].value = oldPanel.get(offsetX + alohaX * 2, offsetY + alohaY * 2) & 0xff;
						}
					}

					// SurfaceGrid stores the region shifted by one cell into an 8x8 grid, so
					// region[2][2] is eval index (3,3).
					SurfaceGrid eval = new SurfaceGrid(region);
					double[] xx = new double[]{0};
					double[] yy = new double[]{0}; // coordinates of the current point

					double[] w = new double[1];
					double[] s = new double[1];
					double[] e = new double[1];
					double[] n = new double[1];

					DoubleList gaussC = new DoubleList(10); // spatial gaussian weights
					gaussC.add(0.0);
					double[] cx = new double[]{0};
					double[] cy = new double[]{0}; // coordinates of central point
					// The centre is region[2][2] plus half of the step of 2, i.e. (offsetX + 5.5,
					// offsetY + 5.5).
					eval.getPoint(3, 3, cx, cy);
					double cox = cx[0];
					double coy = cy[0];
					// Neighbour (j, i) lands at list index 1 + 3*(i-2) + (j-2), so index 5 is the
					// centre itself.
					for (int i = 2; i < 5; i++)
						for (int j = 2; j < 5; j++) {
							// coordinates of point (j, i)
							eval.getPoint(j, i, xx, yy);
							double guX = xx[0];
							double guY = yy[0];
							gaussC.add(MathOps.exp(-((guX - cox) * (guX - cox) + (guY - coy) * (guY - coy)) / distanceScale));
						}

					// Zeroing the centre leaves only the eight neighbours with weight.
					gaussC.set(5, 0.0);

					DoubleList gaussD = new DoubleList();
					gaussD.add(0.0);
					for (int i = 2; i < 5; i++)
						for (int j = 2; j < 5; j++) {
							// For indices 2..4 of the 8x8 grid, gradientMagnitude is inside its
							// guard and returns a real magnitude.
							double gradient = eval.gradientMagnitude(j, i);
							gaussD.add(MathOps.exp(-(gradient * gradient) / gradientScale));
						}

					gaussD.set(5, 0.0);

					// Each value is the absolute second difference of smoothAt through the centre
					// and two opposite neighbours; a flat direction gives 0 and thus a factor of
					// exp(0) = 1 below.
					double diffH = MathOps.abs(2 * eval.smoothAt(3, 3) - eval.smoothAt(2, 2) - eval.smoothAt(4, 4));
					double diffV = MathOps.abs(2 * eval.smoothAt(3, 3) - eval.smoothAt(3, 2) - eval.smoothAt(3, 4));
					double diff45 = MathOps.abs(2 * eval.smoothAt(3, 3) - eval.smoothAt(4, 2) - eval.smoothAt(2, 4));
					double diff135 = MathOps.abs(2 * eval.smoothAt(3, 3) - eval.smoothAt(2, 3) - eval.smoothAt(4, 3));
					double fG = MathOps.exp(-diffH * diffH / directionScale);
					double fV = MathOps.exp(-diffV * diffV / directionScale);
					double f45 = MathOps.exp(-diff45 * diff45 / directionScale);
					double f135 = MathOps.exp(-diff135 * diff135 / directionScale);

					// The list is symmetric (index k and 10-k match), so opposite neighbours such
					// as (2,2) and (4,4) share one directional factor, while indices 0 and 5 stay
					// zero.
					DoubleList directFliter = new DoubleList();
					directFliter.add(0.0);
					directFliter.add(fG);
					directFliter.add(fV);
					directFliter.add(f45);
					directFliter.add(f135);
					directFliter.add(0.0);
					directFliter.add(f135);
					directFliter.add(f45);
					directFliter.add(fV);
					directFliter.add(fG);

					DoubleList weigths = new DoubleList();
					for (int i = 0; i < gaussC.size(); i++)
						weigths.add(gaussC.get(i) * gaussD.get(i) * directFliter.get(i));

					// Corner weights (1,3,7,9) count once and edge weights (2,4,6,8) twice,
					// because each edge weight appears in two of the four sums below; so the four
					// results add up to 1. n must be overwritten last, or the other three would
					// divide by the wrong value.
					n[0] = (weigths.get(1) + weigths.get(3) + weigths.get(7) + weigths.get(9) + (weigths.get(2) + weigths.get(4) + weigths.get(6) + weigths.get(8)) * 2);
					w[0] = (weigths.get(6) + weigths.get(8) + weigths.get(9)) / n[0];
					s[0] = (weigths.get(2) + weigths.get(3) + weigths.get(6)) / n[0];
					e[0] = (weigths.get(1) + weigths.get(2) + weigths.get(4)) / n[0];
					n[0] = (weigths.get(4) + weigths.get(7) + weigths.get(8)) / n[0];
					double wMax = w[0];
					double sMax = s[0];
					double eMax = e[0];
					double nMax = n[0];
					double[] gu = new double[]{0};
					double[] gv = new double[]{0}; // coordinates of central point

					eval.getPoint(3, 3, gu, gv);
					double widenX = gu[0];
					double widenY = gv[0];
					// All four kernels receive the same eval, so they read the same window.
					Kernel W = new BlockEngineTwo(this,eval);
					Kernel S = new TextField(this,eval);
					Kernel E = new Document(this,eval);
					Kernel N = new RankNotSupportedException(this,eval);
					PointPair linPoint = new PointPair();
					// linPoint.y holds the x coordinate and set is called with (y, x), so the
					// written pixel is (floor(widenX), floor(widenY)), e.g. (offsetX + 5, offsetY
					// + 5).
					linPoint.y = (int) MathOps.floor(widenX);
					linPoint.x = (int) MathOps.floor(widenY);

					// The four kernel values are blended with the normalised weights and then
					// forced into 0..255.
					linPoint.value = MathOps.maxInt(MathOps.minInt((int) MathOps.floor(wMax * W.evaluate(widenX, widenY) + S.evaluate(widenX, widenY) * sMax + eMax * E.evaluate(widenX, widenY) + nMax * N.evaluate(widenX, widenY)) & 0xFF, 255), 0) & 0xFF;
					panel.set(linPoint.y, linPoint.x, (byte) MathOps.floor(linPoint.value));
				}
			}
		}

		// A single-element array holds the width read from the alpha plane.
		int[] destWidth1 = new int[]{destHeight};
		ByteGrid a = panels[0];
		ByteGrid r = panels[1];
		ByteGrid g = panels[2];
		ByteGrid b = panels[3];
		if (a == null || r == null || g == null || b == null)
			throw new RecordFailure("One of panels has null value");
		// All four planes must share one size, since one index walks them together.
		if (a.getWidth() != r.getWidth() || a.getWidth() != g.getWidth() || a.getWidth() != b.getWidth() || a.getHeight() != r.getHeight() || a.getHeight() != g.getHeight() || a.getHeight() != b.getHeight())
			throw new RecordFailure("The source image can't be packed");
		destWidth1[0] = a.getWidth();
		int destHeight1 = a.getHeight();
		int[] dest = new int[destWidth1[0] * destHeight1];

		// Row-major ARGB layout: for example a=255, r=0x10, g=0x20, b=0x40 packs to 0xFF102040.
		long i = 0;
		for (int y = 0; y < destHeight1; y++)
			for (int x = 0; x < destWidth1[0]; x++)
				dest[(int) i++] = (((r.get(x, y) & 0xFF) << 16) | ((g.get(x, y) & 0xFF) << 8) | (b.get(x, y) & 0xFF) | ((a.get(x, y) & 0xFF) << 24));

		return dest;
	}

	/**
	 * Callers only ever ask a Kernel for one value at a point (u, v).
	 */
	public static abstract class Kernel extends KeyedItem {
		public abstract double evaluate(double u, double v);
	}

	final static class SurfaceGrid {
		/**
		 * These are apart from the outer statics: the basis functions and other SurfaceGrid code use
		 * these values.
		 */
		static double blendWeight = 2.958360001;
		static double tinyEpsilon = 1e-9;
		static double paramB = 24688.140000001;

		abstract static class GridKernel extends KeyedItem {
			GridKernel() {
			}

			/**
			 * The byte carries nothing; the kernels pass 0.
			 */
			GridKernel(byte unused) {
			}

			public abstract double evaluate(double u, double v);
		}

		/**
		 * In sampleValue, kernels[i][j] weights the stored value at grid[i+3][j+3].
		 */
		private final GridKernel[][] kernels = new GridKernel[][]{
				{new LeftDoubleOp(this), new Annotation2(this), new DoubleOpDelegate(this)},
				{new DoubleFunctionAdapter(this), new DoubleOpFirst(this), new DoubleOpSecond(this)},
				{new DoubleOperation(this), new DoubleOperator(this), new DoubleCombiner(this)}
		};

		/**
		 * These are Sobel masks: gradientX changes along the first index and gradientY along the
		 * second.
		 */
		private double[][] gradientX = new double[][]{
				{-1.0, -2.0, -1.0},
				{0.0, 0.0, 0.0},
				{1.0, 2.0, 1.0}
		};

		private double[][] gradientY = new double[][]{
				{-1.0, 0.0, 1.0},
				{-2.0, 0.0, 2.0},
				{-1.0, 0.0, 1.0}
		};

		private final double stepX;
		private final double stepY;
		private BlockCore[][] grid;
		/**
		 * Every smoothAt result is multiplied by this static factor, so changing it affects all
		 * instances.
		 */
		private static double scale = 0.03;

		public SurfaceGrid(BlockCore[][] grid) {
			checkRegion(grid);
			// Steps come from the first two samples; the regions built by transform give 2 in
			// both.
			stepX = grid[1][0].x - grid[0][0].x;
			stepY = grid[0][1].y - grid[0][0].y;

			int rows = ObjectArray.wrapArray(grid, 2).getDimensionLength(0);
			int cols = ObjectArray.wrapArray(grid, 2).getDimensionLength(1);
			// copy shifted by one cell in each direction
			this.grid = new BlockCore[rows + 1][cols + 1];
			for (int i = 0; i < rows; i++)
				for (int j = 0; j < cols; j++) {
					this.grid[i + 1][j + 1] = new BlockCore();
					this.grid[i + 1][j + 1].x = grid[i][j].x;
					this.grid[i + 1][j + 1].y = grid[i][j].y;
					this.grid[i + 1][j + 1].value = grid[i][j].value;
				}
		}

		private static void checkRegion(BlockCore[][] grid) {
			int rows = ObjectArray.wrapArray(grid, 2).getDimensionLength(0);
			int cols = ObjectArray.wrapArray(grid, 2).getDimensionLength(1);
			// At least 3 samples per axis are needed.
			if (rows < 3 || cols < 3)
				throw new RecordFailure(StringUtils2.formatInvariant("The region should be at least {0} points along each axis", Integer.valueOf(3)));

			for (int i = 0; i < rows - 1; i++)
				for (int j = 0; j < cols - 1; j++) {
					// Each cell's x must be strictly below the next along the first index, with y
					// equal within 1e-8 there. Along the second index the reverse holds, and the
					// diagonal neighbour must exceed it in both coordinates.
					boolean valid = (grid[i][j].x < grid[i + 1][j].x) && (MathOps.abs(grid[i][j].y - grid[i + 1][j].y) <= 1e-8)
							&& MathOps.abs(grid[i][j].x - grid[i][j + 1].x) <= 1e-8 && grid[i][j].y < grid[i][j + 1].y && grid[i][j].x < grid[i + 1][j + 1].x
							&& grid[i][j].y < grid[i + 1][j + 1].y;

					if (!valid)
						throw new RecordFailure("Invalid region structure");
				}
		}

		// Rational blending weights, named by the factor form used along u and along v (0, 1, 2).
		static double basisU0V0(double u, double v) {
			// At (0,0) this returns blendWeight + (1 - blendWeight) = 1, while every other basis has a u or
			// v factor that is zero there, so the surface takes the corner value exactly.
			double oneMinusU = 1.0 - u;
			double oneMinusV = 1.0 - v;
			return oneMinusU * oneMinusU * (u + tinyEpsilon) * oneMinusV * oneMinusV * (v + 1.0) * blendWeight / (tinyEpsilon * oneMinusU + u)
					+ (u + 1.0) * oneMinusU * oneMinusU * oneMinusV * oneMinusV * (v + paramB) * (1.0 - blendWeight) / (oneMinusV * paramB + v);
		}

		static double basisU1V2(double u, double v) {
			double twoU = 2.0 * u;
			double twoUSquared = twoU * u;
			double oneMinusU = 1.0 - u;
			double oneMinusV = 1.0 - v;
			return -((3.0 * u - twoUSquared + oneMinusU * tinyEpsilon) * u * v * v * oneMinusV * blendWeight) / (oneMinusU * tinyEpsilon + u)
					- (twoU + 1.0 - twoUSquared) * u * v * v * oneMinusV * (1.0 - blendWeight) / (oneMinusV * paramB + v);
		}

		static double basisU0V1(double u, double v) {
			double oneMinusU = 1.0 - u;
			double oneMinusUSquared = oneMinusU * oneMinusU;
			double twoV = 2.0 * v;
			double twoVSquared = twoV * v;
			double oneMinusV = 1.0 - v;
			return (u + tinyEpsilon) * oneMinusUSquared * v * (twoV + 1.0 - twoVSquared) * blendWeight / (oneMinusU * tinyEpsilon + u)
					+ oneMinusUSquared * (u + 1.0) * v * (3.0 * v - twoVSquared + oneMinusV * paramB) * (1.0 - blendWeight) / (oneMinusV * paramB + v);
		}

		static double basisU2V1(double u, double v) {
			double oneMinusU = 1.0 - u;
			double common = u * u * oneMinusU * v;
			double twoV = 2.0 * v;
			double twoVSquared = twoV * v;
			double first = -((twoV + 1.0 - twoVSquared) * common * blendWeight) / (oneMinusU * tinyEpsilon + u);
			double oneMinusV = 1.0 - v;
			return first - common * (3.0 * v - twoVSquared + oneMinusV * paramB) * (1.0 - blendWeight) / (oneMinusV * paramB + v);
		}

		/**
		 * Worked example: at (1,0) this gives blendWeight + (1 - blendWeight) = 1; basisU0V1 at (0,1) and
		 * basisU1V1 at (1,1) likewise give 1.
		 */
		static double basisU1V0(double u, double v) {
			double twoU = 2.0 * u;
			double twoUSquared = twoU * u;
			double oneMinusU = 1.0 - u;
			double oneMinusV = 1.0 - v;
			return (3.0 * u - twoUSquared + oneMinusU * tinyEpsilon) * u * oneMinusV * oneMinusV * (v + 1.0) * blendWeight / (oneMinusU * tinyEpsilon + u)
					+ (twoU + 1.0 - twoUSquared) * u * oneMinusV * oneMinusV * (v + paramB) * (1.0 - blendWeight) / (oneMinusV * paramB + v);
		}

		/**
		 * Forms with index 2 carry u*u*(1-u) or v*v*(1-v), so they vanish at both ends of that
		 * axis; this one is zero on all four edges.
		 */
		static double basisU2V2(double u, double v) {
			double oneMinusU = 1.0 - u;
			double oneMinusV = 1.0 - v;
			double common = u * u * oneMinusU * v * v * oneMinusV;
			return common * blendWeight / (oneMinusU * tinyEpsilon + u) + common * (1.0 - blendWeight) / (oneMinusV * paramB + v);
		}

		static double basisU2V0(double u, double v) {
			double oneMinusU = 1.0 - u;
			double oneMinusV = 1.0 - v;
			double common = u * u * oneMinusU * oneMinusV * oneMinusV;
			double first = -((v + 1.0) * common * blendWeight) / (oneMinusU * tinyEpsilon + u);
			return first - common * (v + paramB) * (1.0 - blendWeight) / (oneMinusV * paramB + v);
		}

		static double basisU1V1(double u, double v) {
			double twoU = u * 2.0;
			double twoUSquared = twoU * u;
			double oneMinusU = 1.0 - u;
			double twoV = 2.0 * v;
			double twoVSquared = twoV * v;
			double oneMinusV = 1.0 - v;
			return (u * 3.0 - twoUSquared + oneMinusU * tinyEpsilon) * u * v * (twoV + 1.0 - twoVSquared) * blendWeight / (oneMinusU * tinyEpsilon + u)
					+ (twoU + 1.0 - twoUSquared) * u * v * (3.0 * v - twoVSquared + oneMinusV * paramB) * (1.0 - blendWeight) / (oneMinusV * paramB + v);
		}

		static double basisU0V2(double u, double v) {
			double oneMinusU = 1.0 - u;
			double oneMinusUSquared = oneMinusU * oneMinusU;
			double oneMinusV = 1.0 - v;
			return -((u + tinyEpsilon) * oneMinusUSquared * v * v * oneMinusV * blendWeight) / (oneMinusU * tinyEpsilon + u)
					- oneMinusUSquared * (u + 1.0) * v * v * oneMinusV * (1.0 - blendWeight) / (oneMinusV * paramB + v);
		}

		public final void getPoint(int i, int j, double[] x, double[] y)
		{
			// The point returned sits half a step past the stored sample in both axes.
			x[0] = grid[i][j].x + stepX / 2.0;
			y[0] = grid[i][j].y + stepY / 2.0;
		}

		@MemberName(m1="Item")
		public final double sampleValue(int i, int j, double x, double y)
		{
			// The grid must be at least 6 cells in each dimension so that indices 3..5 used below
			// exist.
			if (6 > ObjectArray.wrapArray(grid, 2).getDimensionLength(0) || 6 > ObjectArray.wrapArray(grid, 2).getDimensionLength(1))
				throw new SizeFailure(StringUtils2.formatInvariant("Indices i = {0}, j = {1} are out of range", Integer.valueOf(3), Integer.valueOf(3)));

			if ((x - grid[3][3].x) > stepX || (y - grid[3][3].y) > stepY)
				throw new RecordFailure("Invalid point value");

			// u and v are offsets from grid[3][3] in steps; with step 2, x = grid[3][3].x + 1
			// gives u = 0.5.
			double u = (x - grid[3][3].x) / stepX;
			double v = (y - grid[3][3].y) / stepY;

			double value = 0.0;
			for (int iKernel = 0; iKernel < 3; iKernel++) {
				for (int jKernel = 0; jKernel < 3; jKernel++) {
					value += kernels[iKernel][jKernel].evaluate(u, v) * grid[iKernel + 3][jKernel + 3].value;
				}
			}

			// The sum is clamped into 0..255.
			return MathOps.maxDouble(MathOps.minDouble(value, 255.0), 0.0);
		}

		public final double smoothAt(int i, int j)
		{
			// This is the 2x2 mean starting at (i, j), scaled; four values of 100 give 100 * 0.03
			// = 3.0.
			return (grid[i][j].value + grid[i + 1][j].value + grid[i][j + 1].value + grid[i + 1][j + 1].value) / 4.0 * scale;
		}

		public final double gradientMagnitude(int i, int j)
		{
			// The guard keeps reads clear of the null row and column 0 and of the far edge; for
			// the 8x8 grid, only 2..5 pass.
			if (i < 2 || j < 2 || i >= ObjectArray.wrapArray(grid, 2).getDimensionLength(0) - 2 || j >= ObjectArray.wrapArray(grid, 2).getDimensionLength(1) - 2)
				return 0.0;

			double dX = 0.0; // x-derivative
			double dY = 0.0; // y-derivative

			for (int ii = 0; ii < ObjectArray.wrapArray(gradientX, 2).getDimensionLength(0); ii++)
				for  (int jj = 0; jj < ObjectArray.wrapArray(gradientX, 2).getDimensionLength(0); jj++)
				{
					// The mask is applied to the 3x3 neighbourhood of smoothed values centred on
					// (i, j).
					dX += smoothAt(jj + i - 1, ii + j - 1) * gradientX[jj][ii];
					dY += smoothAt(jj + i - 1, ii + j - 1) * gradientY[jj][ii];
				}

			return MathOps.sqrt(dX * dX + dY * dY);
		}
	}
}
