/*
 * Tables of the prefix-code reader. CODE_LENGTH_ORDER is the order in which the lengths of the
 * code-length code arrive; REVERSED_BYTES maps each byte to the byte with its bits in reverse
 * order, so 0x01 gives 0x80 and 0x0F gives 0xF0.
 */
package app.constants;

public final class HuffmanConstants {

    public static final int[] CODE_LENGTH_ORDER = {
        17, 18, 0, 1, 2, 3, 4, 5, 16, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15
    };

    public static final byte[] REVERSED_BYTES = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            REVERSED_BYTES[i] = (byte) (Integer.reverse(i) >>> 24);
        }
    }

    private HuffmanConstants() {
    }
}
