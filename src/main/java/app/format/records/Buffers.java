/*
 * Keeps a 2-D int row array and a long offset array by reference, both null until their setters
 * run.
 */
package app.format.records;

public class Buffers {
    private int[][] rows = null;
    private long[] offsetsLong = null;

    public int[][] getRows() {
        return rows;
    }

    public void setOffsets(final long[] offsets) {
        this.offsetsLong = offsets;
    }

    public void setRows(final int[][] rows) {
        this.rows = rows;
    }

}
