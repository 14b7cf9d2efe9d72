/*
 * Cost of coding one boolean-coded bit, indexed by the probability (out of 256) that the bit is
 * zero: entry p is -log2(p / 256) in 1/256 bit units, so 128 costs 256 (one bit) and 255 costs
 * almost nothing. The cost of a one bit is read at 255 - p. Probability 0 never occurs in coded
 * data and takes the cost of probability 1.
 */
package app.jpeg.tile;

final class ByteTables {
    static final int[] lookupTable = new int[256];

    static {
        for (int p = 0; p < 256; p++) {
            lookupTable[p] = (int) Math.round(-Math.log(Math.max(p, 1) / 256.0) / Math.log(2) * 256);
        }
    }

    private ByteTables() {
    }
}
