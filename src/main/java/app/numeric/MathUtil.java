/*
 * Static numeric and array helpers with no shared state: clamping to int, byte or double ranges,
 * power-of-two alignment, integer log2 and ceiling division, rounding to six decimals, and filling
 * or swapping array contents. The rounding helpers round half away from zero (roundHalfEven to
 * the even neighbour), and the colour helpers scale by opacity and undo the CIE Lab cube root.
 */
package app.numeric;

import app.lib.core.internal.failures.AppFailure;
import css.values.Copyable;
import app.codec.engine.adapters.IntPair;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import psd.error.ArgumentException;

import java.util.Arrays;

public final class MathUtil {
    public static int clampToInt(double value, int min, int max) {
        if (value < min)
            value = min;
        else if (value > max)
            value = max;
        // Clamps, then truncates: 300.7 within 0..255 gives 255, 2.9 gives 2; NaN passes both
        // tests and casts to 0.
        return (int) value;
    }

    public static byte clampToByte(double value) {
        // Values above 127 wrap when narrowed: 200 becomes -56.
        return (byte) clampToInt(value, 0, 255);
    }

    public static <T> void fillArray(T[] objArray, T obj, boolean cloneObj,
            int offset, int length) {
        // A length of -1 fills to the array end; otherwise the end is offset plus length. A
        // Copyable obj is assigned into existing elements instead of being stored.
        int i = length == -1 ? objArray.length : offset + length;
        for (int j = i; offset < j; offset++) {
            if (cloneObj) {
                try {
                    // Ignores obj and builds a fresh element through the component type's
                    // no-argument constructor; any failure is rethrown as AppFailure.
                    objArray[offset] = (T) objArray.getClass()
                            .getComponentType().newInstance();
                } catch (Exception e) {
                    throw new AppFailure(e.getMessage(), e);
                }
            } else if (obj == null) {
                objArray[offset] = null;
            } else if (obj instanceof Copyable) {
                ((Copyable) obj).assign(objArray[offset]);
            } else {
                objArray[offset] = obj;
            }
        }
    }

    public static double clampDouble(double d, double min, double max) {
        if (d < min) {
            return min;
        }
        if (d > max) {
            return max;
        }
        return d;
    }

    public static int max(int i, int j) {
        return j > i ? j : i;
    }

    public static int alignUp(int number, int alignment) {
        // Needs a power-of-two alignment; because + binds before &, alignUp(13, 8) is 20 & -8 =
        // 16.
        return number + alignment - 1 & -alignment;
    }

    public static int log2(int i) {
        if (i <= 0) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    NumberOps.toRadixString(i), " <= 0"));
        }
        int j;
        // Counts shifts until zero, starting at -1, giving the floor: 8 shifts to 4, 2, 1, 0, so j
        // ends at 3.
        for (j = -1; i > 0; j++) {
            i >>= 1;
        }
        return j;
    }

    public static void swapBytes(byte abyte0[], byte abyte1[], int j, int k,
            int l) {
        // A length of -1 means the whole first array; the temporary copy lets both ranges swap
        // contents.
        if (l == -1)
            l = abyte0.length;
        byte abyte2[] = new byte[l];
        System.arraycopy(abyte1, k, abyte2, 0, l);
        System.arraycopy(abyte0, j, abyte1, k, l);
        System.arraycopy(abyte2, 0, abyte0, j, l);
    }

    public static int min(int i, int j) {
        return j > i ? i : j;
    }

    public static double roundToSixDecimals(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return value;
        }
        // Example: 1.23456789 becomes round(1234567.89) / 1e6 = 1.234568; infinities and NaN
        // return unchanged.
        return (double) Math.round(value * 1000000D) / 1000000D;
    }

    public static void swapFirstElement(IntPair aintpair[],
            IntPair aintpair1[]) {
        IntPair intpair = aintpair1[0];
        aintpair1[0] = aintpair[0];
        aintpair[0] = intpair;
    }

    public static void swapFirstByte(byte[] destBytes, byte[] swapBytes) {
        byte b1 = destBytes[0];
        destBytes[0] = swapBytes[0];
        swapBytes[0] = b1;
    }

    public static int ceilDiv(int i1, int j) {
        // Rounds up for positive operands: ceilDiv(7, 2) is 8 / 2 = 4.
        return (i1 + j - 1) / j;
    }

    public static void fillBytes(byte abyte0[], byte byte0, boolean flag,
            int i, int j) {
        // j counts bytes from i, with -1 meaning to the end; a true flag writes zeros instead of
        // byte0.
        Arrays.fill(abyte0, i, j == -1 ? abyte0.length : j + i, flag ? (byte) 0
                : byte0);
    }

    public static <T> void fillAll(T[] objArray, T obj, boolean cloneObj) {
        fillArray(objArray, obj, cloneObj, 0, -1);
    }

    /** Nearest int, halves away from zero: 2.5 gives 3, -2.5 gives -3. */
    public static int round(double value) {
        return (int) (value < 0 ? -Math.floor(-value + 0.5) : Math.floor(value + 0.5));
    }

    public static int toInt(double value) {
        return round(value);
    }

    public static int floatToInt(float value) {
        return round(value);
    }

    public static int doubleToInt(double value) {
        return round(value);
    }

    public static int roundToInt(float value) {
        return round(value);
    }

    public static int roundValue(double value) {
        return round(value);
    }

    public static long toLong(double value) {
        return (long) (value < 0 ? -Math.floor(-value + 0.5) : Math.floor(value + 0.5));
    }

    /** Nearest integral value, halves to the even one: 2.5 gives 2.0, 3.5 gives 4.0. */
    public static double roundHalfEven(double value) {
        return Math.rint(value);
    }

    /** A resolution in dots per inch as the whole number of device units it stands for. */
    public static int toDeviceUnits(float dpi) {
        return round(dpi);
    }

    public static double pow(double x, double y) {
        return Math.pow(x, y);
    }

    public static double abs(double value) {
        return Math.abs(value);
    }

    public static float absFloat(float value) {
        return Math.abs(value);
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static double minDouble(double a, double b) {
        return Math.min(a, b);
    }

    public static double maxDouble(double a, double b) {
        return Math.max(a, b);
    }

    public static int maxInt(int a, int b) {
        return Math.max(a, b);
    }

    /** A 0..255 value scaled by a 0..255 opacity: 200 at opacity 128 gives 100. */
    public static int applyOpacity(int value, int opacity) {
        return value * opacity / 255;
    }

    /** The cube of a CIE Lab f-value, the inverse of the cube root used to build L, a and b. */
    public static double labPivot(double t) {
        return t * t * t;
    }
}
