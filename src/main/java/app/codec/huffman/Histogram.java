/*
 * Holds the two-by-two run statistics that populationCost prices. symbolCounts[k] counts runs
 * longer than 3, and pairCounts[k][j] sums run lengths, where k marks a nonzero value and j a run
 * longer than 3. The getters return the live arrays, and callers fill them in place.
 */
package app.codec.huffman;

import java.lang.reflect.Array;

public class Histogram {
    private int[] symbolCounts = new int[2];
    private int[][] pairCounts = (int[][]) Array.newInstance(int.class, 2, 2);

    Histogram() {
    }

    final int[] getSymbolCounts() {
        return symbolCounts;
    }

    final int[][] getPairCounts() {
        return pairCounts;
    }
}
