package app.geometry;

import app.cache.array.Allocators;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.array2.SubtractiveRandom;

public final class MiscUtils {
    private static SubtractiveRandom helper = new SubtractiveRandom();

    public static String trimAtNull(String str) {
        int index = StringUtils2.indexOfChar(str, '\u0000');
        return index >= 0 ? StringUtils2.substring(str, 0, index) : str;
    }

    public static long ceilDiv(long dividend, int divisor) {
        if (divisor > 0 && (long) divisor < dividend) {
            long value = dividend % (long) divisor;
            long rem = dividend / (long) divisor;
            return value != 0L ? rem + 1L : rem;
        } else {
            return 1L;
        }
    }

    public static SubtractiveRandom getHelper() {
        return helper;
    }

    public static byte[] resizeBytes(byte[] values, int len) {
        int oldLen = values.length;
        byte[] result = (byte[]) Allocators.getAllocator(1).allocateSingle(byte.class, len);
        int copyLen = MathOps.minInt(oldLen, len);
        if (copyLen > 0) {
            System.arraycopy(values, 0, result, 0, copyLen);
        }

        return result;
    }

    public static boolean equalBytes(byte[] a, byte[] b) {
        if (a.length != b.length) {
            return false;
        } else {
            int length = a.length;

            for (int i = 0; i < length; ++i) {
                if (a[i] != b[i]) {
                    return false;
                }
            }

            return true;
        }
    }

    public static <T> T[] resizeArray(T[] values, int len) {
        int oldLen = values.length;
        Object[] result = Allocators.getAllocator(1).allocateArray(values.getClass().getComponentType(), len);
        int copyLen = MathOps.minInt(oldLen, len);
        if (copyLen > 0) {
            System.arraycopy(values, 0, result, 0, copyLen);
        }

        return (T[]) result;
    }

    public static int[] resizeInts(int[] values, int len) {
        int oldLen = values.length;
        int[] result = (int[]) Allocators.getAllocator(1).allocateSingle(int.class, len);
        int copyLen = MathOps.minInt(oldLen, len);
        if (copyLen > 0) {
            System.arraycopy(values, 0, result, 0, copyLen);
        }

        return result;
    }

    public static float[] resizeFloats(float[] values, int len) {
        int oldLen = values.length;
        float[] result = (float[]) Allocators.getAllocator(1).allocateSingle(float.class, len);
        int copyLen = MathOps.minInt(oldLen, len);
        if (copyLen > 0) {
            System.arraycopy(values, 0, result, 0, copyLen);
        }

        return result;
    }
}
