/*
 * Produces pseudo-random values centred on 2^(numBits-1), scaled by a probability clamped to
 * 0..256. They come from a subtractive lagged generator whose two indices, 31 apart, each wrap at
 * 55.
 */
package app.compress;

import psd.error.SystemException;

public class RandomGenerator {
    private final int[] state = CodePageEncoding.INIT_STATE.clone();
    private int index1 = 0;
    private int index2 = 31;
    private final int probability;

    public RandomGenerator(float probability) {
        this.probability = probability < 0 ? 0
                : probability > 1 ? 256
                : (int) (probability * 256);
    }

    public int nextBits(int numBits) {
        if (numBits + 8 > 31)
            throw new SystemException("RandomBits numBits error!");

        // subtractive lagged generator step
        int subtract = state[index1] - state[index2];
        // Subtracting Integer.MIN_VALUE adds 2^31 with wraparound, so stored values stay
        // non-negative.
        if (subtract < 0)
            subtract = subtract - Integer.MIN_VALUE;

        state[index1] = subtract;

        index1++;
        if (index1 == 55)
            index1 = 0;
        index2++;
        if (index2 == 55)
            index2 = 0;

        long num = subtract & 0xFFFFFFFFL & 0xFFFFFFFFL;
        num <<= 1;
        int nextRaw = (int) num >> (32 - numBits);
        // With numBits 8 and probability 128, nextRaw in -128..127 becomes 64..191.
        return (nextRaw * probability >> 8) + (1 << (numBits - 1));
    }
}
