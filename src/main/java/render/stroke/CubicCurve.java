/*
 * Holds one cubic or quadratic Bézier in power-basis form, with its derivative coefficients
 * cached, and answers flattening questions about it. setCubic, setQuad or setFromArray must run
 * first, because every other method reads the coefficients they fill. computeSubdivisions finds
 * the parameters where the squared radius of curvature crosses a tolerance. The nested Flattener
 * then cuts the curve at such parameters one piece at a time in a shared buffer. findInflections
 * and the two extrema finders solve quadratics in the same coefficients.
 */
package render.stroke;

public final class CubicCurve {

	
	/**
	 * The curve is B(t) = cubicCoef t^3 + quadCoef t^2 + linearCoef t + start point; the start
	 * point is not stored.
	 */
	private float linearCoefX;
	private float linearCoefY;
	
	private float quadCoefX;
	private float quadCoefY;
	
	private float cubicCoefX;
	private float cubicCoefY;

	/**
	 * derivCoef is 3·cubicCoef and derivQuad is 2·quadCoef, so B'(t) = derivCoef t^2 + derivQuad t
	 * + linearCoef.
	 */
	private float derivCoefX;
	private float derivCoefY;
	private float derivQuadX;
	private float derivQuadY;

	private final Flattener flattener = new Flattener();

	/**
	 * Yields tCount + 1 pieces, because hasNext still allows index == tCount. Each split value
	 * cuts what is left of the curve after the previous cut.
	 */
	public static final class Flattener {
		
		private float[] outBuf;
		private int outBase;

		// index and offsets to use
		private int index;
		private int outIndex;

		private float[] tValues;
		private int tCount;
		private float prevT;

		final void reset(float[] buf, int base, float[] t, int count) {
			outBuf = buf;
			outBase = base;
			tValues = t;
			tCount = count;
			// start from zero
			index = 0;
			outIndex = 0;
			prevT = 0.0f;
		}

		public final boolean hasNext() {
			return index <= tCount;
		}

		/**
		 * 
		 * @return int offset for new data
		 */
		public final int next() {
			int result;		// index value

			if (index < tCount) {
				float t = tValues[index];
				// split point relative to the part left after the previous split
				float tEndFrac = (t - prevT) / (1.0f - prevT);
				// The piece ending at t is written to offset 0, which is returned. The remainder
				// is written to outBase, where the next call reads it.
				CubicSolver.subdivide(tEndFrac, 
						outBuf, outIndex, outBuf, 0, outBuf, outBase, outBase);

				prevT = t;
				result = 0;
				outIndex = outBase;
			} else {
				// The last piece is the remainder: at outBase if any split happened, or the
				// untouched curve at offset 0 when tCount is 0.
				result = outIndex;
			}
			index++;

			return result;
		}

	}
	
	public final Flattener getFlattener(float[] leftBuf, int leftIndex, float[] pctsBuf, int leftCount) {
		// The buffer must hold one piece at offset 0 and a second at leftIndex.
		assert leftBuf.length >= leftIndex * 2
				&& leftCount <= pctsBuf.length;
		// init
		flattener.reset(leftBuf, leftIndex, pctsBuf, leftCount);
		
		return flattener;
	}
	

	// Finds where evalErrorAt(t) equals par between x1 and x2 by regula falsi
	private float refineRoot(float x1, float x2, float par, float epsilon) {
		// sign1 and sign2 hold the function values at the two bracket ends, not just their signs.
		float sign2 = clampInfinity(evalErrorAt(x2) - par);
		float sign1 = clampInfinity(evalErrorAt(x1) - par);
		int side = 0;
		float t2 = x1;

		// limit the number of iterations
		for(int iteration = 0; iteration < 100 && Math.abs(x2 - x1) > Math.abs(x2 + x1) * epsilon; iteration++) {
			// Takes the secant through both ends. For example, x1 = 0 with value -1 and x2 = 1
			// with value 3 give t2 = (-1·1 - 3·0)/(-1-3) = 0.25.
			t2 = ((sign1 * x2) - (sign2 * x1) ) / (sign1 - sign2);
			float sign3 = evalErrorAt(t2) - par;
			boolean neg = (sign3 < 0 && sign2 < 0) || (sign3 > 0 && sign2 > 0);

			if(neg) {
				if(side < 0) {
					// same end moved again: scale down the other end's value
					sign1 /= (1 << -side);
					--side;
				} else {
					side = -1;
				}
				x2 = t2;
				sign2 = sign3;
			} else if((sign1 * sign3) > 0) {
				if(side > 0) {
					// same end moved again: scale down the other end's value
					sign2 /= (1 << side);
					++side;
				} else {
					side = 1;
				}
				x1 = t2;
				sign1 = sign3;
			} else {
				// this point is already the best accuracy
				return t2;
			}
		}
		return t2;
	}


	/**
	 * Turns an infinite difference into a finite float before refineRoot uses it as a bracket
	 * value.
	 */
	private static float clampInfinity(float sign2) {
		if(sign2 == Float.POSITIVE_INFINITY) {
			return Float.MAX_VALUE;
		} else if(sign2 == Float.NEGATIVE_INFINITY) {
			return -Float.MAX_VALUE;
		} else {
			return sign2;
		}
	}

	/**
	 * Returns |B'|^6 / (B' × B'')^2, the squared radius of curvature at t. Here x and y form
	 * B'(t), dx and dy form B''(t), and by Lagrange's identity the denominator equals the squared
	 * cross product. The value grows without bound as the curve straightens.
	 */
	private float evalErrorAt(float t) {
		float ax = derivCoefX;
		float qx = derivQuadX;
		float cx = linearCoefX;
		float x = (ax * t + qx) * t + cx;
		float ay = derivCoefY;
		float qy = derivQuadY;
		float cy = linearCoefY;
		float y = (ay * t + qy) * t + cy;
		float dx = 2 * ax * t + qx;
		float dy = 2 * ay * t + qy;
		float dist = x * x + y * y;
		float dotProd = x * dx + y * dy;
		return dist * (dist * dist / ((dx * dx + dy * dy) * dist - (dotProd * dotProd)));
	}

	public final int computeSubdivisions(float[] worksheet, int cdOffset, 
			float flatCoef, float epsilon) {
		assert cdOffset <= 6 && worksheet.length >= 10;
		assert worksheet.length >= cdOffset + 4;
		float t1;
		int chopCount;
		float a1 = derivCoefX;
		float b1 = derivCoefY;
		float a2 = derivQuadX;
		float b2 = derivQuadY;
		float c1 = linearCoefX;
		float d1 = linearCoefY;

		// a to d are the coefficients of B'·B'', which is half the derivative of |B'|^2. Their
		// roots are where the speed is stationary.
		float a = 2 * (a1 * a1 + b1 * b1);
		float b = 3 * (a1 * a2 + b1 * b2);
		float c = 2 * (a1 * c1 + b1 * d1) + a2 * a2 + b2 * b2;
		float d = a2 * c1 + b2 * d1;

		chopCount = CubicSolver.solveCubic(a, b, c ,d ,worksheet, cdOffset, 0 , 1);
		float maxError = evalErrorAt(0);
		float tolerance = flatCoef * flatCoef;

		maxError -= tolerance;

		// append t = 1 as the last point
		worksheet[cdOffset + chopCount] = 1;
		++chopCount;
		t1 = 0;
		// keep the points where the error crosses the tolerance
		float filteredIndex = cdOffset;
		float filteredError = maxError;

		// Each interval from t1 to pct is checked, and a sign change of error minus tolerance is
		// refined into a crossing. A previous value exactly on the tolerance is kept as it is.
		// Results are written back from cdOffset and never get ahead of i, since at most one value
		// is written per step.
		for(int i = cdOffset; i < cdOffset + chopCount; ++i) {
			float pct = worksheet[i];

			float maxErrorAt = evalErrorAt(pct) - tolerance;
			if(maxError == 0) {
				worksheet[(int) filteredIndex] = t1;
				++filteredIndex;
			} else if((maxError * maxErrorAt < 0)) {
				worksheet[(int) filteredIndex] = refineRoot(t1, pct, tolerance, epsilon);
				++filteredIndex;
			}
			t1 = pct;
			maxError = maxErrorAt;
		}
		// number of values written
		return (int) (filteredIndex - cdOffset);
	}
	

	final public void setCubic(float x1, float y1, float ctrlx1, float ctrly1,
			float ctrlx2, float ctrly2, float x2, float y2) {

		cubicCoefX = (ctrlx1 - ctrlx2) * 3 + x2 - x1;
		cubicCoefY = (ctrly1 - ctrly2) * 3 + y2 - y1;

		quadCoefX = (x1 - ctrlx1 * 2 + ctrlx2) * 3;
		quadCoefY = (y1 - ctrly1 * 2 + ctrly2) * 3;

		linearCoefX = (ctrlx1 - x1) * 3;
		linearCoefY = (ctrly1 - y1) * 3;

		derivCoefX = cubicCoefX * 3;
		derivCoefY = cubicCoefY * 3;

		derivQuadX = quadCoefX * 2;
		derivQuadY = quadCoefY * 2;
	}

	final public void setQuad(float x1, float y1, 
			float ctrlx1, float ctrly1, float x2, float y2) {
		cubicCoefX = cubicCoefY = 0;

		// For example, points (0,0), (1,2), (2,0) give quadCoefY = -4 and linearCoefY = 4, so y(t)
		// = -4t^2 + 4t, which peaks at 1 when t = 0.5.
		quadCoefX = (x1) - (2 * ctrlx1) + (x2);
		quadCoefY = (y1) - (2 * ctrly1) + (y2);

		linearCoefX = (ctrlx1 - x1) * 2;
		linearCoefY = (ctrly1 - y1) * 2;

		derivCoefX = derivCoefY = 0;

		derivQuadX = quadCoefX * 2;
		derivQuadY = quadCoefY * 2;
	}


	public final int findXExtrema(float[] dst, int dstOffset) {
		// Returns the roots of dx/dt = derivCoefX t^2 + derivQuadX t + linearCoefX, the parameters
		// where x turns.
		return CubicSolver.solveQuadratic(derivCoefX, derivQuadX, linearCoefX, dst, dstOffset);
	}

	public final int findYExtrema(float[] dst, int dstOffset) {
		return CubicSolver.solveQuadratic(derivCoefY, derivQuadY, linearCoefY, dst, dstOffset);
	}

	public final void setFromArray(float[] ptCoords, int i) {
		switch(i) {
		// i is the number of coordinates: 8 for four points and 6 for three.
		case 8:
			setCubic(ptCoords[0], ptCoords[1], ptCoords[2], ptCoords[3],
					ptCoords[4], ptCoords[5], ptCoords[6], ptCoords[7]);
			break;
		case 6:
			setQuad(ptCoords[0], ptCoords[1], ptCoords[2], ptCoords[3],
					ptCoords[4], ptCoords[5]);
			break;
		default:
			throw new InternalError("Curves can only be cubic or quadratic");
		}
	}

	/**
	 * 
	 * @param dst values copied to
	 * @param dstOffset where dst start
	 * @return number of inflections points found
	 */
	public final int findInflections(float[] dst, int dstOffset) {
		// A, B and C are the coefficients of B'(t) × B''(t), up to sign. Its zeros are where the
		// curvature changes sign.
		float A = derivCoefX * derivQuadY - derivQuadX * derivCoefY;
		float B = (derivCoefX * linearCoefY - derivCoefY * linearCoefX) * 2;
		float C = linearCoefY * derivQuadX - linearCoefX * derivQuadY;
		return CubicSolver.solveQuadratic(A, B, C, dst, dstOffset);
	}



}
