/*
 * Integer helpers of the code-block encoder: pushState keeps the larger of a running maximum and a
 * new value, and bitLength gives the index of the highest set bit.
 */
package app.calendar.core;

public final class BitMath {

    private BitMath() {
    }

    /** Returns the larger of the running maximum and value. */
    public static int pushState(int max, int value) {
        return value > max ? value : max;
    }

    /**
     * Index of the highest set bit of a positive value, floor(log2(value)): 1 gives 0 and 1472
     * gives 10. The encoder adds one to it for the count of magnitude bits.
     */
    public static int bitLength(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }
}
