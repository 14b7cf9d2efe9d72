/*
 * Has the same float-array-and-offset layout as Item but is a separate class derived from
 * LinkRecord, not from Item.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class Handler2 extends LinkRecord {
    private int offset;
    private float[] values;

    public final float[] getValues() {
        return this.values;
    }

    public final void setValues(final float[] values) {
        this.values = values;
    }

    public final void setOffset(final int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return this.offset;
    }
}
