/*
 * Provides small integer helpers for shifts, division and alignment.
 */
package app.jpeg;

public final class IntMath {

    public static int shiftRight(int i, int shift) {
        return i >> shift;
    }

    // Shifts right, rounding to the nearest value.
    public static int roundShiftRight(int a, int shift) {
        // Because + binds tighter than >>, this adds half a step before shifting. For example, a=5
        // and shift=1 gives (5+1)>>1 = 3.
        return a + (1 << (shift - 1)) >> shift;
    }

    public static int ceilDiv(int num, int denom) {
        // For example, 7 and 3 gives 9/3 = 3.
        return ((num + denom - 1) / denom);
    }

    // Rounds x up to the next multiple of r.
    public static int roundUp(int x, int r) {
        // For example, x=10 and r=8 gives 17 - 1 = 16.
        return (x + r - 1) - ((x + r - 1) % r);
    }
}
