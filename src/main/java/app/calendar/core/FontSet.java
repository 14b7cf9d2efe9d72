/*
 * One context of the MQ coder in CharStringTree: the index of its probability state in the 47-state
 * table of the MQ coder (ITU-T T.800 Table C.2) and its more probable symbol. The table gives each
 * state's probability estimate Qe, the state that follows an MPS or an LPS, and whether an LPS
 * swaps the sense of the MPS. A new context starts at state 0 with MPS 0.
 */
package app.calendar.core;

public class FontSet {

    private static final int[] QE = {
        0x5601, 0x3401, 0x1801, 0x0AC1, 0x0521, 0x0221, 0x5601, 0x5401, 0x4801, 0x3801, 0x3001, 0x2401,
        0x1C01, 0x1601, 0x5601, 0x5401, 0x5101, 0x4801, 0x3801, 0x3401, 0x3001, 0x2801, 0x2401, 0x2201,
        0x1C01, 0x1801, 0x1601, 0x1401, 0x1201, 0x1101, 0x0AC1, 0x09C1, 0x08A1, 0x0521, 0x0441, 0x02A1,
        0x0221, 0x0141, 0x0111, 0x0085, 0x0049, 0x0025, 0x0015, 0x0009, 0x0005, 0x0001, 0x5601 };

    private static final int[] NMPS = {
        1, 2, 3, 4, 5, 38, 7, 8, 9, 10, 11, 12, 13, 29, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
        25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 45, 46 };

    private static final int[] NLPS = {
        1, 6, 9, 12, 29, 33, 6, 14, 14, 14, 17, 18, 20, 21, 14, 14, 15, 16, 17, 18, 19, 19, 20, 21,
        22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 46 };

    // Only states 0, 6 and 14 swap the MPS on an LPS.
    private static boolean switchesOnLps(int state) {
        return state == 0 || state == 6 || state == 14;
    }

    private int state;
    private int mps;

    /**
     * Puts the context in the given state with the given MPS; state 46 is the fixed equiprobable
     * state that never moves, used by the uniform context.
     */
    final void set(int mps, int state) {
        this.mps = mps;
        this.state = state;
    }

    final int getMps() {
        return mps;
    }

    final int getQe() {
        return QE[state];
    }

    // Moves to the next state after coding the more probable symbol.
    final void afterMps() {
        state = NMPS[state];
    }

    // Moves to the next state after coding the less probable symbol, swapping the MPS where the
    // table says so.
    final void afterLps() {
        if (switchesOnLps(state)) {
            mps = 1 - mps;
        }
        state = NLPS[state];
    }
}
