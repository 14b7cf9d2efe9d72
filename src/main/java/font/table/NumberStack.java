package font.table;

import app.arrays.MathUtils;
import app.arrays.SystemArray;

final class NumberStack {

    private int primaryRemaining;

    private int secondaryRemaining;

    private double[][] primaryRows;

    private double[][] secondaryRows;

    private int rowIndex;

    public NumberStack() {
    }

    /** Adds a value; the first value of each segment gives its row count, a negative value ends a row
     *
     */
    public final void append(final double value) {
        if (primaryRows == null) {
            // starting the primary segment
            primaryRows = new double[primaryRemaining = (int) value][];
            return;
        }
        if (primaryRemaining > 0) {
            // filling primary segment with values
            appendToRow(primaryRows, SystemArray.wrapArray(primaryRows, 1, true).getTotalLength() - primaryRemaining, MathUtils.absDouble(value));
            if (value < 0) {
                // terminating a row
                --primaryRemaining;
                rowIndex = 0;
            }
            return;
        }
        if (secondaryRows == null) {
            // starting the secondary segment
            secondaryRows = new double[secondaryRemaining = (int) value][];
            return;
        }
        if (secondaryRemaining > 0) {
            // filling secondary segment with values
            appendToRow(secondaryRows, SystemArray.wrapArray(secondaryRows, 1, true).getTotalLength() - secondaryRemaining, MathUtils.absDouble(value));
            if (value < 0) {
                // terminating a row
                --secondaryRemaining;
                rowIndex = 0;
            }
        }
    }

    /** Puts the value at rowIndex in the row, growing the row by one, and moves rowIndex on. */
    private void appendToRow(final double[][] rows, final int row, final double value) {
        double[] values = rows[row] == null ? new double[0] : rows[row];
        values = java.util.Arrays.copyOf(values, rowIndex + 1);
        values[rowIndex++] = value;
        rows[row] = values;
    }

    /** Rows of the secondary segment
     *
     */
    public final double[][] getSecondaryRows() {
        return secondaryRows;
    }

    /** Rows of the primary segment
     *
     */
    public final double[][] getPrimaryRows() {
        return primaryRows;
    }

}
