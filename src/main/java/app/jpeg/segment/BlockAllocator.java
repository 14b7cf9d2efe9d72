/*
 * Allocates the outer arrays for a grid of coefficient blocks and one BitVector per row, storing
 * them at index 0 of the caller's arrays, which act as out-parameters.
 */
package app.jpeg.segment;

import app.collections.BitVector;

/**
 * Allocate coefficient matrix 
 */
public final class BlockAllocator {
    /**
     * Allocate blocks for storing coefficients
     * @param h count of block rows
     * @param v count of blocks in each row
     * @param blocks buffer for image blocks, filled at index 0
     * @param runs buffer for bit vectors, filled at index 0
     */
    public static void allocate(int h, int v, short[][][][] blocks, BitVector[][] runs) {
        /* 
         * blocks holds 1st dimension as row, 2nd dimension as block in row;
         * the block arrays themselves are left unallocated
         */
        blocks[0] = new short[h][][];
        runs[0] = new BitVector[h];
        for (int y = 0; y < h; y++) {
            // The v block slots of each row start null and must be filled before use.
            blocks[0][y] = new short[v][];
            runs[0][y] = new BitVector(v);
        }
    }
}
