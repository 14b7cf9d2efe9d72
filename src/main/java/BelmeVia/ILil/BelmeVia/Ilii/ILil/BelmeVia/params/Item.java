/*
 * Carries a float array and an integer offset; the offset is kept separately and is not checked
 * against the array length.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class Item extends LinkRecord {
    private float[] values;
    
    private int offset;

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
