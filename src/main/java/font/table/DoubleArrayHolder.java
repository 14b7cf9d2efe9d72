/*
 * Mutable holder for a single double array, stored and returned as given.
 */
package font.table;

final class DoubleArrayHolder {
    private double[] values;

    public final void setValues(double[] value) { this.values = value; }

    public final double[] getValues() { return this.values; }
}
