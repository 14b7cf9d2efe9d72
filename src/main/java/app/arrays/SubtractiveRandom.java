/*
 * Lagged subtractive pseudo-random generator. The constructor fills table slots 1 to 55 from the
 * seed and then mixes them. Each draw replaces st[i] with st[i] - st[j] at two cursors 21 apart,
 * adding Integer.MAX_VALUE when the result is negative, so every draw lies in [0,
 * Integer.MAX_VALUE). Instances keep mutable state and have no synchronization.
 */
package app.arrays;

/**
 Subtractive lagged pseudo-random number generator.
 Not suitable for cryptographic use.
 */
public class SubtractiveRandom {
    /**
     * Slot 0 is never used: the cursors run from 1 to 55, and the seeding loop writes only slots 1
     * to 54 plus slot 55.
     */
    private int[] st = new int[56];
    private int  ran_i;
    private int  ran_j;

    /**
     * Seeds from the clock truncated to int, so two instances created in the same millisecond
     * produce the same sequence.
     */
    public SubtractiveRandom() {
        this((int) System.currentTimeMillis());
    }

    /**
     @param seed if {@code seed} is negative then its abs() is used.
     @remarks Given the same seed value. The output is deterministically
     the same.
     */
    public SubtractiveRandom(int seed) {
        int i;
        int j;
        int ii;
        int val;

        val       = Math.abs(seed);
        st[55] = j = 161803398 - val;

        // Since 21 and 55 share no factor, ni = i * 21 % 55 visits each of slots 1 to 54 exactly
        // once. For example, i = 1, 2, 3 gives 21, 42 and 8, and each slot receives the wrapped
        // difference of the previous two values.
        for (i = 1, ii = 1; i < 55; i++) {
            int ni = i * 21 % 55;
            st[ni] = ii;
            ii     = j - ii;

            if (ii < 0) {
                ii += Integer.MAX_VALUE;
            }

            j = st[ni];
        }

        int k;

        // Four mixing passes; each subtracts the entry at (i + 30) % 55 + 1 from st[i]. For
        // example, i = 1 uses slot 32 and i = 25 uses slot 2.
        for (k = 1; k < 5; k++) {
            for (i = 1; i < 56; i++) {
                ii = (i + 30) % 55 + 1;
                st[i] -= st[ii];

                if (st[i] < 0) {
                    st[i] += Integer.MAX_VALUE;
                }
            }
        }

        // The first draw advances the cursors to i = 1 and j = 22. Both cursors move together and
        // wrap from 56 back to 1, so the gap of 21 is kept.
        ran_i = 0;
        ran_j = 21;
    }

    private int advanceState() {
        int i = ran_i;
        int j = ran_j;

        if (++i >= 56) i = 1;

        if (++j >= 56) j = 1;

        int k = st[i] - st[j];

        if (k < 0) k += Integer.MAX_VALUE;

        st[i] = k;
        ran_i = i;
        ran_j = j;
        return k;
    }

    private double sampleUnit() {
        // Scales the state into [0, 1) by 1 / Integer.MAX_VALUE.
        return advanceState() * 4.656612875245797e-10;
    }

    public int nextInt() {
        return advanceState();
    }

    /**
     * Returns a value in [minVal, maxVal), or minVal when the two are equal. For example, min 10,
     * max 20 and a sample of 0.37 give 10 + 3 = 13. The distance is computed as a long so it
     * cannot overflow.
     */
    public int nextIntRange(int minVal, int maxVal) {
        if (minVal > maxVal) {
            throw new ArgumentOutOfRangeException("minValue", "Min value is greater than max value.");
        }

        long dist = (long) maxVal - (long) minVal;
        int  circ;

        if (dist <= Integer.MAX_VALUE) {
            circ  = (int) (sampleUnit() * dist);
        } else {
            int a = advanceState();

            if (advanceState() % 2 == 0) {
                a = a * -1;
            }

            double frac = (((double) a) + 2147483646.0) / 4294967293.0;
            circ = (int) (long) (frac * dist);
        }

        circ += minVal;
        return circ;
    }

    /**
     * Returns a value in [0, maxValue), or 0 when maxValue is 0.
     */
    public int nextIntBelow(int maxValue) {
        if (maxValue < 0) {
            throw new ArgumentOutOfRangeException("maxValue", "Max value is less than min value.");
        }

        return (int) (sampleUnit() * maxValue);
    }

    public double nextDouble() {
        return sampleUnit();
    }

    /**
     * Each draw is non-negative, so % 256 gives 0 to 255; the byte cast then wraps values above
     * 127, so 200 becomes -56.
     */
    public void nextBytes(byte[] buffer) {
        if (buffer == null) {
            throw new NullArgumentException("buffer");
        }

        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) (advanceState() % 256);
        }
    }
}
