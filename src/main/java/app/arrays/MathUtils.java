/*
 * Static numeric helpers, most of them thin pass-throughs to java.lang.Math. The rest add behavior
 * of their own. round does round-half-to-even on top of this class's floor and ceil. The min and
 * max helpers return NaN when either argument is NaN. absInt and absLong throw OverflowError for
 * the minimum value instead of returning a negative result.
 */
package app.arrays;

import java.text.DecimalFormat;

public final class MathUtils {
	
	private static ThreadLocal<DecimalFormat> LOCK
            = new ThreadLocal<DecimalFormat>();
    
	public static double sqrt(double d) {
        return java.lang.Math.sqrt(d);
    }
	
	/**
	 * Rounds a double-precision floating-point value to the nearest integral value, and
	 * rounds midpoint values to the nearest even number.
	 *
	 * @param d A double-precision floating-point number to be rounded.
	 * @return The integer nearest <b>d</b>. If the fractional component of d is halfway between
	 *         two integers, one of which is even and the other odd, then the even number is
	 *         returned. Note that this method returns a {@code double} instead of an integral
	 *         type.
	 */
	public static double round(double d) {
		// Zero, infinities and NaN come back unchanged, so -0.0 keeps its sign and the floor/ceil
		// arithmetic below only sees finite values.
		if(Double.isInfinite(d) || Double.isNaN(d) || (d == 0))
	        return d;

	    double floorValue = floor(d);
	    double ceilValue = ceil(d);
	    double ceilDistance = ceilValue - d;
	    double floorDistance = floorValue - d;
	    // A tie means d is exactly halfway. For 2.5, floor 2 and ceil 3 are both 0.5 away and 2 is
	    // even, so 2 is returned; for 3.5 the floor 3 is odd, so 4. The absolute value matters
	    // because -3 % 2 is -1, so -2.5 gives the ceiling -2.
	    if (absDouble(ceilDistance) == absDouble(floorDistance)) {
	        if (absDouble(floorValue % (double) 2) == 1)
	            return ceilValue;
	        else
	        	return floorValue;
	    }
	    // Not a tie, so the nearer neighbor wins: 2.3 gives 2 and 2.7 gives 3.
	    if (absDouble(ceilDistance) > absDouble(floorDistance))
	        return floorValue;
	    else
	        return ceilValue;
	}
	
	/**
	 * Returns the absolute value of int argument.
	 */
	public static int absInt(int v) {
		// Integer.MIN_VALUE has no positive counterpart; negating it would overflow back to
		// itself.
		if(v == Integer.MIN_VALUE) {
			throw new OverflowError("Value is too small.");
		}
		return v < 0 ? -v : v;
	}
	
	/**
	 * Returns the absolute value of a double value. If the argument is not
	 * negative, the argument is returned. If the argument is negative, the
	 * negation of the argument is returned. Special cases:
	 * 
	 * <ul>
	 * <li>If the argument is infinite, the result is positive infinity.</li>
	 * <li>If the argument is NaN, the result is NaN.</li>
	 * </ul>
	 * 
	 * @param a
	 *            the argument whose absolute value is to be determined
	 * @return the absolute value of the argument.
	 */
	public static double absDouble(double a) {
		// -0.0 is not less than 0.0 and NaN compares false, so both are returned as they came.
		return (a < 0.0D) ? -a : a;
	}

	public static double logBase(double x, double base) {
        // log(1) is 0, so base 1 would make the quotient a division by zero; NaN is returned
        // instead.
        if(base == 1.0D) {
            return Double.NaN;
        } else {
            double retval = log(x)/log(base);
            // Turns a -0.0 quotient, such as log(1)/log(0.5), into +0.0; every other value passes
            // through.
            return retval == 0.0D?0.0D:retval;
        }
    }

	
	public static float absFloat(float f) {
        return f < 0.0F?-f:f;
    }
	
	
	public static float maxFloat(float a, float b) {
        return !DoubleUtil.isNaN(a) && !DoubleUtil.isNaN(b)?(a > b?a:b):Float.NaN;
    }
	
	public static DotNetDecimal absDecimal(DotNetDecimal x) {
        return DotNetDecimal.lessThan(x, DotNetDecimal.fromInt32Exact(0))?DotNetDecimal.negateValue(x):x;
    }
	
	public static long absLong(long r) {
        if(r == Long.MIN_VALUE) {
            throw new OverflowError("Value is too small.");
        } else {
            return r < 0L?-r:r;
        }
    }

	/**
	 * The remainder goes out through remainder[0]. Java truncates toward zero, so (-7, 2) returns
	 * -3 with remainder -1, and b = 0 throws ArithmeticException before anything is written.
	 */
	public static int divideWithRemainder(int a, int b, int[] remainder) {
        remainder[0] = a % b;
        return a / b;
    }
	
	public static int maxInt(int a, int b) {
        return a > b ? a : b;
    }
	
	public static byte maxByte(byte a, byte b) {
        return a > b ? a : b;
    }
	
	public static double log10(double x) {
        return Math.log10(x);
    }
	
	public static double floor(double a) {
        return Math.floor(a);
    }
	
	public static int minInt(int a, int b) {
        return a < b ? a : b;
    }
	
	public static double pow(double a, double b) {
        // Math.pow returns 1.0 for any base with exponent 0, so this check is what makes a NaN
        // base always yield NaN.
        return DoubleUtil.isNaN(a)?Double.NaN:Math.pow(a, b);
    }
	
	public static double cos(double a) {
        return Math.cos(a);
    }
	
	public static double maxDouble(double a, double b) {
        return !DoubleUtil.isNaN(a) && !DoubleUtil.isNaN(b)?(a > b?a:b):Double.NaN;
    }
	
	public static float minFloat(float a, float b) {
        return !DoubleUtil.isNaN(a) && !DoubleUtil.isNaN(b)?(a < b?a:b):Float.NaN;
    }
	
	public static double tan(double a) {
        return Math.tan(a);
    }
	
	public static double minDouble(double a, double b) {
        return !DoubleUtil.isNaN(a) && !DoubleUtil.isNaN(b)?(a < b?a:b):Double.NaN;
    }
	
	public static double ceil(double a) {
        if (!Double.isInfinite(a) && !Double.isNaN(a)) {
            double fa = floor(a);
            // The ceiling is derived from floor: an integral a stays, anything else moves up by
            // one, so 2.1 gives 3.0 and -0.5 gives 0.0.
            return fa == a ? fa : fa + 1.0D;
        } else {
            return a;
        }
    }
	
	public static double log(double a) {
        return Math.log(a);
    }
	
	
	public static double sin(double a) {
        return Math.sin(a);
    }
}
