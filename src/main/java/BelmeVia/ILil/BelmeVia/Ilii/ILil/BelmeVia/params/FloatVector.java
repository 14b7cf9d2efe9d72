/*
 * An Item subtype that wraps one float array by reference, so later edits by the caller show
 * through.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class FloatVector extends Item {
    private float[] values;

    public final void setValues(float[] values) {
        this.values = values;
    }

    public final float[] getValues() {
        return this.values;
    }
}
