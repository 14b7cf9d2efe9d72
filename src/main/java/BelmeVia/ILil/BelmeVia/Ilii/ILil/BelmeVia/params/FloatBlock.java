/*
 * Pairs a float array, kept by reference, with a count; nothing here ties the count to the array's
 * length, so callers must keep the two in step.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class FloatBlock extends LinkRecord {
    private float[] values;
    private int count;

    public final float[] getValues() {
        return this.values;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setValues(float[] values) {
        this.values = values;
    }

    public final int getCount() {
        return this.count;
    }
}
