/*
 * An Item subtype that adds a second float array, the positions, beside the inherited values; the
 * array is wrapped by reference, so later edits by the caller show through.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class FloatVector extends Item {
    private float[] positions;

    public final void setPositions(float[] positions) {
        this.positions = positions;
    }

    public final float[] getPositions() {
        return this.positions;
    }
}
