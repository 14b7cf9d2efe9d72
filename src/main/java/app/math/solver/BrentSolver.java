/*
 * Solves f(x) = target for x inside a sign-changing bracket with Brent's method, choosing each
 * step from linear or inverse quadratic interpolation or bisection. A nonzero target wraps the
 * function in OffsetFunction, so the loop only ever seeks a zero. Function is the callback that
 * callers subclass.
 */
package app.math.solver;

import app.engine.core.model.base.DelegateBase;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import app.array2.MathOps;
import app.array2.StringUtils;

public final class BrentSolver {

	public abstract static class Function extends DelegateBase {
		public abstract double value(double x);
	}

	/**
	 * Finds a root of {@code f(x) - target} inside the bracket [left, right] with Brent's method.
	 *
	 * @param f        function to solve
	 * @param left     left end of the bracket
	 * @param right    right end of the bracket
	 * @param target   value the function should reach
	 * @param accuracy tolerance, must be positive
	 * @return the root estimate, or the last trial point after 50 iterations
	 */
	public static double findRoot(Function f, double left, double right, double target, double accuracy) {
		if (accuracy <= 0.0) {
			var error = "Tolerance must be positive. Recieved {0}.";
			throw new ArgumentOutOfRangeException(StringUtils.formatInvariant(error, accuracy));
		}
		//If there's already an offset, apply that to the function.

		if (target != 0.0)
			f = new OffsetFunction(f, target);
		double fleft = f.value(left);
		double fright = f.value(right);
		// The product is positive only when both ends share a sign; a zero at either end passes.
		// The message adds target back so it reports the caller's own values.
		if (fleft * fright > 0.0) {
			var error = "{0} Target: {1}. f(left) = {2}. f(right) = {3}";
			String msg = "Invalid starting bracket. Function must be above target on one end and below target on other end.";
			throw new ArgumentException(StringUtils.formatInvariant(error, msg, target, fleft + target, fright + target));
		}
		double fc = 0.0;
		double c = 0.0;
		double e = 0.0;
		double d = 0.0;
		int iteration_count = 0;
		// Starts true so the first pass sets the contrapoint c from the initial left end.
		boolean resetBracket = true;
		for (;;) {
			if (resetBracket) {
				// The root lies between the previous best estimate and the newest point.
				e = right - left;
				c = left;
				fc = fleft;
				d = e;
			}
			// Keep the best estimate in left and the previous one in right.
			if (MathOps.abs(fc) < MathOps.abs(fright)) {
				fleft = fc;
				left = c;
				c = right;
				fc = fright;
			} else {
				double ftemp = fleft;
				fleft = fright;
				fright = ftemp;
				double temp = left;
				left = right;
				right = temp;
			}
			iteration_count++;
			// m is half the signed distance from the best estimate to c. The negated test also
			// returns when m is NaN.
			double m = (c - left) * 0.5;
			if (!(MathOps.abs(m) > accuracy) || fleft == 0.0)
				return left; //Root found.
			// Interpolation is tried only when the step before last was not below accuracy and the
			// previous point's residual exceeds the best one's.
			if (!(MathOps.abs(e) < accuracy) && !(MathOps.abs(fright) <= MathOps.abs(fleft))) {
				double s = fleft / fright;
				double p;
				double q;
				if (right == c) {//Linear interpolation
					p = m * 2.0 * s;
					q = 1.0 - s;
				} else {//Inverse quadratic interpolation
					double qr = fright / fc;
					double r = fleft / fc;
					double rMinusOne = r - 1.0;
					p = s * (m * 2.0 * qr * (qr - r) - (left - right) * rMinusOne);
					q = (qr - 1.0) * rMinusOne * (s - 1.0);
				}
				if (p > 0.0)  //Check whether we're in bounds.
					q = -q;
				else
					p = -p;
				// The step is accepted only if it stays well inside the bracket and is under half
				// the step before last, which keeps convergence guaranteed.
				if (2.0 * p < 3.0 * m * q - MathOps.abs(accuracy * q) && p < MathOps.abs(e * 0.5 * q)) {
					e = d;//Accept the interpolation.
					d = p / q;
				} else {
					e = m;//Use bisection
					d = e;
				}
			} else {
				e = m;//Use bisection
				d = e;
			}
			//Evaluate the new trial root
			if (MathOps.abs(d) > accuracy)
				right = left + d;
			else if (m > 0.0)
				right = left + accuracy;
			else
				right = left - accuracy;
			// The fiftieth trial point is returned without being evaluated.
			if (iteration_count == 50)
				return right;
			fright = f.value(right);
			// If the new point has the same sign as c, c no longer brackets the root, so the next
			// pass rebuilds the bracket.
			resetBracket = fright > 0.0 && fc > 0.0 || fright <= 0.0 && fc <= 0.0;
		}
	}
}
