/*
 * Two float offsets, each set on its own and stored exactly as passed, with no bounds check or
 * normalisation.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class Offset2D extends DataRecord {
    private float offsetX;
    private float offsetY;

    public final void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public final void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
