/*
 * Copies primitive arrays into new arrays of the same length, so later writes to either array
 * leave the other alone. Every method gives null for a null source and a new empty array for an
 * empty one. cloneInts and copyInts do the same work, as do cloneBytes and copyBytes.
 */
package app.geometry;

public final class ArrayCopies {

    public static float[] cloneFloats(float[] source) {
        // Stays null when source is null, so callers must allow for a null result.
        float[] copy = null;
        if (source != null) {
            copy = new float[source.length];
            // Copies every element; the new array has exactly source.length entries.
            System.arraycopy(source, 0, copy, 0, source.length);
        }
        return copy;
    }

    public static byte[] cloneBytes(byte[] source) {
        byte[] copy = null;
        if (source != null) {
            copy = new byte[source.length];
            System.arraycopy(source, 0, copy, 0, source.length);
        }
        return copy;
    }

    public static double[] cloneDoubles(double[] source) {
        double[] copy = null;
        if (source != null) {
            copy = new double[source.length];
            System.arraycopy(source, 0, copy, 0, source.length);
        }
        return copy;
    }

    public static long[] cloneLongs(long[] source) {
        long[] copy = null;
        if (source != null) {
            copy = new long[source.length];
            System.arraycopy(source, 0, copy, 0, source.length);
        }
        return copy;
    }

    public static int[] cloneInts(int[] source) {
        int[] copy = null;
        if (source != null) {
            copy = new int[source.length];
            System.arraycopy(source, 0, copy, 0, source.length);
        }
        return copy;
    }

    /**
     * Same result as cloneInts: a new array with the same contents, or null.
     */
    public static int[] copyInts(int[] source) {
        int[] copy = null;
        if (source != null) {
            copy = new int[source.length];
            System.arraycopy(source, 0, copy, 0, source.length);
        }
        return copy;
    }

    /**
     * Same result as cloneBytes: a new array with the same contents, or null.
     */
    public static byte[] copyBytes(byte[] source) {
        byte[] copy = null;
        if (source != null) {
            copy = new byte[source.length];
            System.arraycopy(source, 0, copy, 0, source.length);
        }
        return copy;
    }

    /**
     * Same null and empty handling as the other methods.
     */
    public static short[] cloneShorts(short[] source) {
        short[] copy = null;
        if (source != null) {
            copy = new short[source.length];
            System.arraycopy(source, 0, copy, 0, source.length);
        }
        return copy;
    }
}
