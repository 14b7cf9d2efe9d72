/*
 * Indexes pixel positions for back-reference search. head maps an 18-bit hash of two adjacent
 * pixels to the newest position inserted, and chain links each position to the previous one with
 * the same hash, with -1 ending a chain. A position can be found only after insert has been called
 * for it. Both search methods walk a chain from newest to oldest, stopping at the window edge.
 */
package app.codec.huffman;

import css.values.Contracts;
import java.util.Arrays;

public class HashChain {
    private int[] chain;
    private final int[] head;
    private int size;

    HashChain(int length) {
        chain = new int[length];
        head = new int[262144];
        size = length;
        Arrays.fill(chain, -1);
        Arrays.fill(head, -1);
    }

    // Returns 0 unless the elements at maxLimia match; otherwise the common prefix length up to currentMaxLimit.
    private static int matchLength(int[] array1, int idx1, int[] array2, int idx2,
                                   int maxLimia, int currentMaxLimit) {
        // Rejects at once when the elements at maxLimia differ. findBestMatch passes its current
        // best length there, so a candidate that cannot beat the best is dropped after one
        // comparison.
        if (array1[idx1 + maxLimia] != array2[idx2 + maxLimia]) {
            return 0;
        }
        int len = 0;
        while (len < currentMaxLimit) {
            if (array1[idx1 + len] == array2[idx2 + len]) {
                ++len;
            } else {
                break;
            }
        }
        return len;
    }

    private static long hash(int[] base, int offset) {
        long mask = 0xffffffffL;
        // The two products are summed mod 2^32 and shifted right by 14, leaving 18 bits, so the
        // result always indexes head. offset+1 is read, so offset must be below the last index.
        long a = (base[offset + 1] & mask) * 3332679571L & mask;
        long b = (base[offset] & mask) * 1540483478L & mask;
        return (((a + b) & mask) >> 14) & mask;
    }

    final void findLongestMatch(int cur, int[] origin, int windowBits, int windowOffset, int[] outcome) {
        int left = cur > windowOffset ? cur - windowOffset : 0;
        Contracts.check(windowBits <= 4096, "Does not meet the condition len <= MaxLength");
        int depth = head[(int) hash(origin, cur)];
        // The loop stops only at a candidate whose whole windowBits-long run matches, or when the
        // chain leaves the window.
        while (depth >= left) {
            if (matchLength(origin, depth, origin, cur, windowBits - 1, windowBits) != windowBits) {
                depth = chain[depth];
            } else
                break;
        }
        outcome[0] = cur - depth;
    }

    final void reset() {
        for (int k = 0; k < size; k++) chain[k] = -1;
        for (int k = 0; k < 262144; k++) head[k] = -1;
    }

    final boolean findBestMatch(int index, int[] pixels, int maxLength, int windowSize,
                                int iterations, int[] distance, int[] length) {
        int localMaxDist = index > windowSize ? index - windowSize : 0;
        int currentMaxLength = maxLength < 256 ? maxLength : 256;
        int position = head[(int) hash(pixels, index)];
        int bestLength = 0;
        int bestDistance = 0;
        // Each candidate uses one iteration; a candidate replaces the best only when strictly
        // longer, so among equal lengths the nearest one wins.
        while (position >= localMaxDist) {
            if (--iterations < 0) break;
            int currentLength = matchLength(pixels, position, pixels, index, bestLength, maxLength);
            if (bestLength < currentLength) {
                bestDistance = index - position;
                bestLength = currentLength;
                // Stop if we have reached a good enough length.
                if (currentLength >= currentMaxLength) break;
            }
            position = chain[position];
        }
        distance[0] = bestDistance;
        length[0] = bestLength;
        // A match counts only when at least 2 pixels long; distance and length are written even
        // when it doesn't.
        return bestLength >= 2;
    }

    final void insert(int[] array, int idx) {
        long hashVal = hash(array, idx);
        // The old head becomes this position's successor and the new position becomes the head, so
        // searches visit the nearest positions first.
        chain[idx] = head[(int) hashVal];
        // Put the newest points at the front.
        head[(int) hashVal] = idx;
    }
}
