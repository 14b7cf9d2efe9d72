/*
 * Numeric helpers covering min, max, sign and abs for several widths, NaN-propagating min and max
 * for floats and doubles, and unsigned comparisons by masking. ceil, truncate and both rounding
 * methods are built on floor. The NaN checks go through DoubleOps and FloatText.
 */
package app.array2;

/**
 * Math helpers.
 *
 */
public final class MathOps {

    public static DecimalValue wrapValue(DecimalValue val) {
        // Delegates entirely to DecimalValue.truncateValue.
        return DecimalValue.truncateValue(val);
    }

    public static int absInt(int val) {
        // Negating Integer.MIN_VALUE overflows back to itself, so it is rejected instead of
        // returning a negative result.
        if (val == Integer.MIN_VALUE) {
            throw new psd.error.OverflowException("Value is too small.");
        }
        return val < 0 ? -val : val;
    }

    public static long minLong(long a, long b) {
        return a < b ? a : b;
    }

    public static long maxLong(long a, long b) {
        return a > b ? a : b;
    }

    public static long minUnsigned(long a, long b) {
        // Only the low 32 bits are kept and compared as unsigned, and the masked value is
        // returned, so minUnsigned(-1, 5) compares 4294967295 with 5 and gives 5.
        long ua = a & 0xFFFFFFFFL;
        long ub = b & 0xFFFFFFFFL;
        return ua < ub ? ua : ub;
    }

    public static long maxUnsigned(long a, long b) {
        long ua = a & 0xFFFFFFFFL;
        long ub = b & 0xFFFFFFFFL;
        return ua > ub ? ua : ub;
    }

    public static byte minByte(byte a, byte b) {
        // Compares the bytes as 0 to 255 but returns the original byte, so minByte((byte) -1,
        // (byte) 1) returns 1.
        return ((a & 0xFF) < (b & 0xFF)) ? a : b;
    }

    public static byte maxByte(byte a, byte b) {
        return ((a & 0xFF) > (b & 0xFF)) ? a : b;
    }

    public static short maxShort(short a, short b) {
        return a > b ? a : b;
    }

    public static short absShort(short val) {
        int n = val;
        // Negating -32768 would give 32768, which does not fit a short.
        if (n == Short.MIN_VALUE) {
            throw new psd.error.OverflowException("Value is too small.");
        }
        return (short) (n < 0 ? -n : n);
    }

    public static int signInt(int val) {
        return val > 0 ? 1 : (val == 0 ? 0 : -1);
    }

    /** Stores the remainder in {@code remainder[0]} and returns the quotient. */
    public static int divRem(int dividend, int divisor, int[] remainder) {
        // Java division truncates toward zero, so divRem(-7, 2, r) sets r[0] to -1 and returns -3;
        // a zero divisor throws ArithmeticException.
        remainder[0] = dividend % divisor;
        return dividend / divisor;
    }

    public static int signDouble(double val) {
        if (DoubleOps.isNaN(val)) {
            throw new psd.error.ArithmeticFailureException("NAN");
        }
        return val > 0 ? 1 : (val == 0 ? 0 : -1);
    }

    public static float absFloat(float val) {
        return val < 0 ? -val : val;
    }

    public static int signFloat(float val) {
        if (FloatText.isNaN(val)) {
            throw new psd.error.ArithmeticFailureException("NAN");
        }
        return val > 0 ? 1 : (val == 0 ? 0 : -1);
    }

    public static int minInt(int a, int b) {
        return a < b ? a : b;
    }

    public static int maxInt(int a, int b) {
        return a > b ? a : b;
    }

    public static float minFloat(float a, float b) {
        if (FloatText.isNaN(a) || FloatText.isNaN(b)) {
            return Float.NaN;
        }
        // After the NaN check, equal values such as 0.0 and -0.0 return b because neither is less
        // than the other.
        return a < b ? a : b;
    }

    public static float maxFloat(float a, float b) {
        if (FloatText.isNaN(a) || FloatText.isNaN(b)) {
            return Float.NaN;
        }
        return a > b ? a : b;
    }

    public static double minDouble(double a, double b) {
        if (DoubleOps.isNaN(a) || DoubleOps.isNaN(b)) {
            return Double.NaN;
        }
        return a < b ? a : b;
    }

    public static double maxDouble(double a, double b) {
        if (DoubleOps.isNaN(a) || DoubleOps.isNaN(b)) {
            return Double.NaN;
        }
        return a > b ? a : b;
    }

    public static double acos(double val) {
        return java.lang.Math.acos(val);
    }

    public static double asin(double val) {
        return java.lang.Math.asin(val);
    }

    public static double atan(double val) {
        return java.lang.Math.atan(val);
    }

    public static double sin(double val) {
        return java.lang.Math.sin(val);
    }

    public static double cos(double val) {
        return java.lang.Math.cos(val);
    }

    public static double tan(double val) {
        return java.lang.Math.tan(val);
    }

    public static double atan2(double y, double x) {
        return java.lang.Math.atan2(y, x);
    }

    public static double floor(double val) {
        return java.lang.Math.floor(val);
    }

    public static double ceil(double val) {
        if (Double.isInfinite(val) || Double.isNaN(val)) {
            return val;
        }
        double floor = floor(val);
        // floor plus one gives the ceiling for any non-integer; for example, -1.5 floors to -2 and
        // returns -1.
        return floor != val ? floor + 1 : floor;
    }

    public static double abs(double val) {
        return val < 0 ? -val : val;
    }

    public static double roundTo(double val, int digits) {
        if (Double.isInfinite(val) || Double.isNaN(val)) {
            return val;
        }
        // The loop below builds 10 to the power digits, at most 10^15, which a double holds
        // exactly.
        if (digits < 0 || digits > 15) {
            throw new psd.error.ArgumentOutOfRangeException("Value is too small or too big.");
        }
        if (digits == 0) {
            return roundHalfEven(val);
        }
        long mult = 1L;
        for (int i = 0; i < digits; i++) {
            mult *= 10L;
        }
        // For non-zero digits the value is scaled, rounded half up with Math.round and scaled
        // back: 1.25 with one digit becomes 12.5, rounds to 13, and returns 1.3.
        double scaled = val * (double) mult;
        if (abs(scaled) >= (double) Long.MAX_VALUE) {
            return scaled / (double) mult;
        }
        return java.lang.Math.round(scaled) / (double) mult;
    }

    /** Rounds to the nearest integer, ties going to the even neighbour. */
    public static double roundHalfEven(double val) {
        if (Double.isInfinite(val) || Double.isNaN(val)) {
            return val;
        }
        // Zero is returned as is, which keeps the sign of -0.0.
        if (val == 0) {
            return val;
        }
        double flo = floor(val);
        double ceil = ceil(val);
        if (flo == ceil) {
            return flo;
        }
        double ceilDist = abs(ceil - val);
        double floDist = abs(flo - val);
        if (ceilDist == floDist) {
            // On a tie the odd neighbour is avoided: 2.5 gives 2 and 3.5 gives 4. For -2.5 the
            // floor is -3, whose remainder -1 has absolute value 1, so it gives -2.
            return abs(flo % 2) == 1 ? ceil : flo;
        }
        return ceilDist > floDist ? flo : ceil;
    }

    public static double exp(double val) {
        return java.lang.Math.exp(val);
    }

    public static double ln(double val) {
        return java.lang.Math.log(val);
    }

    public static double sqrt(double val) {
        return java.lang.Math.sqrt(val);
    }

    public static double pow(double a, double b) {
        // Returns NaN for a NaN base even when b is zero, where Math.pow would return 1.0.
        if (DoubleOps.isNaN(a)) {
            return Double.NaN;
        }
        return java.lang.Math.pow(a, b);
    }

    public static double truncate(double val) {
        if (Double.isInfinite(val) || Double.isNaN(val)) {
            return val;
        }
        // Rounds toward zero: positive values use floor and negative ones use ceil, so -2.7
        // becomes -2.
        if (val > 0) {
            return floor(val);
        }
        if (val < 0) {
            return ceil(val);
        }
        return val;
    }
}
