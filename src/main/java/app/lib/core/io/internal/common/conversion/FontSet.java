/*
 * Converts between byte arrays and arrays of numbers in one fixed byte order. DEFAULT reads and
 * writes little-endian data (TIFF "II"), FAST big-endian data (TIFF "MM"); the binary readers and
 * writers of app.io.binary pick one of the two. Element widths follow the TIFF field types: ints,
 * floats and longs take four bytes (a long is an unsigned four-byte LONG), shorts two and doubles
 * eight. Readers decode as many whole elements as the byte array holds; writers fill the given
 * byte array from index 0.
 */
package app.lib.core.io.internal.common.conversion;

public final class FontSet {

    public static final FontSet DEFAULT = new FontSet(false);

    public static final FontSet FAST = new FontSet(true);

    private final boolean bigEndian;

    private FontSet(boolean bigEndian) {
        this.bigEndian = bigEndian;
    }

    private long read(byte[] arr, int offset, int width) {
        long value = 0;
        for (int i = 0; i < width; i++) {
            int b = arr[bigEndian ? offset + i : offset + width - 1 - i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    private void write(long value, byte[] arr, int offset, int width) {
        for (int i = 0; i < width; i++) {
            arr[bigEndian ? offset + width - 1 - i : offset + i] = (byte) value;
            value >>= 8;
        }
    }

    public float[] toFloats(byte[] arr) {
        float[] result = new float[arr.length / 4];
        for (int i = 0; i < result.length; i++)
            result[i] = Float.intBitsToFloat((int) read(arr, i << 2, 4));
        return result;
    }

    public double[] toDoubles(byte[] arr) {
        double[] result = new double[arr.length / 8];
        for (int i = 0; i < result.length; i++)
            result[i] = Double.longBitsToDouble(read(arr, i << 3, 8));
        return result;
    }

    public int[] toInts(byte[] arr) {
        int[] result = new int[arr.length / 4];
        for (int i = 0; i < result.length; i++)
            result[i] = (int) read(arr, i << 2, 4);
        return result;
    }

    public short[] toShorts(byte[] arr) {
        short[] result = new short[arr.length / 2];
        for (int i = 0; i < result.length; i++)
            result[i] = (short) read(arr, i << 1, 2);
        return result;
    }

    public int[] toUnsignedShorts(byte[] arr) {
        int[] result = new int[arr.length / 2];
        for (int i = 0; i < result.length; i++)
            result[i] = (int) read(arr, i << 1, 2);
        return result;
    }

    // Unsigned four-byte values, so 0xFFFFFFFF gives 4294967295.
    public long[] toLongs(byte[] arr) {
        long[] result = new long[arr.length / 4];
        for (int i = 0; i < result.length; i++)
            result[i] = read(arr, i << 2, 4);
        return result;
    }

    public void fromFloats(float[] value, byte[] arr) {
        for (int i = 0; i < value.length; i++)
            write(Float.floatToIntBits(value[i]), arr, i << 2, 4);
    }

    public void fromDoubles(double[] value, byte[] arr) {
        for (int i = 0; i < value.length; i++)
            write(Double.doubleToLongBits(value[i]), arr, i << 3, 8);
    }

    public void floatsToBytes(float[] data, byte[] buf) {
        fromFloats(data, buf);
    }

    public void doublesToBytes(double[] data, byte[] buf) {
        fromDoubles(data, buf);
    }

    // Four bytes per int (TIFF SLONG).
    public void intsToBytesLE(int[] data, byte[] buf) {
        for (int i = 0; i < data.length; i++)
            write(data[i], buf, i << 2, 4);
    }

    // Two bytes per int, the low 16 bits (TIFF SHORT), as BinaryWriter's override writes them.
    public void intsToBytesBE(int[] data, byte[] buf) {
        for (int i = 0; i < data.length; i++)
            write(data[i], buf, i << 1, 2);
    }

    public void shortsToBytes(short[] data, byte[] buf) {
        for (int i = 0; i < data.length; i++)
            write(data[i], buf, i << 1, 2);
    }

    // Four bytes per long, the low 32 bits (TIFF LONG).
    public void longsToBytes(long[] data, byte[] buf) {
        for (int i = 0; i < data.length; i++)
            write(data[i], buf, i << 2, 4);
    }
}
