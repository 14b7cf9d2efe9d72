/*
 * Builds the byte patterns of codec signatures from int literals, so the tables can be written
 * with values such as 0xFF without casts.
 */
package app.image.util;

public final class LockProvider {

    private LockProvider() {
    }

    /**
     * The low eight bits of each value as a byte array. When a mask is given, each value is first
     * ANDed with the mask value at the same index.
     */
    public static byte[] signature(int[] values, int[] mask) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            int v = mask == null ? values[i] : values[i] & mask[i];
            result[i] = (byte) v;
        }
        return result;
    }
}
