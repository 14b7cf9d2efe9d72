/*
 * Fixed tables of the lossless encoder, computed once when the class loads: log2 of 0 to 255, the
 * entropy term v·log2(v) of the same values, the order in which code-length code lengths are sent,
 * and the prefix code, extra-bit count and extra-bit value of every value below 512. The prefix
 * tables follow the rule PrefixCodes applies above 512, so both ranges agree.
 */
package app.codec.huffman;

final class HuffmanConstants {
    /**
     * log2Table[v] is log2(v), with log2Table[0] = 0.
     */
    static final double[] log2Table = new double[256];
    /**
     * intCostTable[v] is v·log2(v), the bits that v equal symbols cost in an entropy sum.
     */
    static final double[] intCostTable = new double[256];
    /**
     * The code-length alphabet in transmission order: 17, 18 and 0 first, rare lengths last.
     */
    static final int[] codeLengthOrder = {17, 18, 0, 1, 2, 3, 4, 5, 16, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    /**
     * pairTable[v] holds the prefix code of v and its extra-bit count; entry 0 is unused.
     */
    static final byte[][] pairTable = new byte[512][2];
    /**
     * extraBitsTable[v] holds the value of v's extra bits.
     */
    static final byte[] extraBitsTable = new byte[512];

    static {
        for (int v = 1; v < 256; v++) {
            log2Table[v] = Math.log(v) / Math.log(2);
            intCostTable[v] = v * log2Table[v];
        }
        for (int value = 1; value < 512; value++) {
            // Values 1 to 4 have codes 0 to 3 with no extra bits; from 5 on, the code is twice
            // the top bit position of value - 1 plus the bit below it, and the rest are extra.
            int v = value - 1;
            if (v < 2) {
                pairTable[value][0] = (byte) v;
                continue;
            }
            int highest = 31 - Integer.numberOfLeadingZeros(v);
            int extraBits = highest - 1;
            pairTable[value][0] = (byte) (2 * highest + (v >> extraBits & 1));
            pairTable[value][1] = (byte) extraBits;
            extraBitsTable[value] = (byte) (v & (1 << extraBits) - 1);
        }
    }

    private HuffmanConstants() {
    }
}
