/*
 * Owns a 65536-entry float lookup table and a 3 by 4 float matrix. Both are zero-filled at
 * creation and handed out by reference, so callers edit them in place.
 */
package app.format.records;

public class BlockCore {
    private float[] lookupTable; // 2^16 entries
    private float[][] matrix;     // 3x4 of float

    public BlockCore() {
        lookupTable = new float[65536];
        matrix = new float[3][4];
    }

    public float[] getLookupTable() {
        return lookupTable;
    }

    public float[][] getMatrix() {
        return matrix;
    }

}
