/*
 * One 32 by 32 block of wavelet coefficients, kept as 64 rows of 16 values in coding order (row n
 * holds coefficients 16n to 16n + 15). A row is allocated only when CoefficientDecoder first makes
 * one of its values nonzero, so getRow returns null for a row that is still all zero.
 */
package image.coefficient;

final class CharStringTree {
    private final short[][] rows = new short[64][];

    public short[] getRow(int index) {
        return this.rows[index];
    }

    /**
     * Returns the row, allocating it filled with zeros when it does not exist yet.
     */
    public short[] createRow(int index) {
        if (this.rows[index] == null) {
            this.rows[index] = new short[16];
        }
        return this.rows[index];
    }
}
