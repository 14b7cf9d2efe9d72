/*
 * Holds the settings of a pen (cap, join and width codes plus an optional fill sprite) as plain
 * values with no range checks.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class PenInfo extends LinkRecord {
    private int cap;
    private int join;
    private float width;
    
    /**
     * May be null; nothing here requires a fill.
     */
    private Sprite fill;

    public final void setCap(final int cap) {
        this.cap = cap;
    }

    public final int getCap() {
        return this.cap;
    }

    public final void setWidth(final float width) {
        this.width = width;
    }

    public final int getJoin() {
        return this.join;
    }

    public final void setFill(final Sprite fill) {
        this.fill = fill;
    }

    public final Sprite getFill() {
        return this.fill;
    }

    public final float getWidth() {
        return this.width;
    }

    public final void setJoin(final int join) {
        this.join = join;
    }
}
