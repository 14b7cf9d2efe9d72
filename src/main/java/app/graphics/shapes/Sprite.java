/*
 * Keeps a sprite's integer index and its own material rectangle alongside the state taken from a
 * source Entity. bindMaterial copies into the existing rectangle instead of swapping it, and
 * getMaterial returns that same instance, so caller edits change the sprite.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class Sprite extends ShapeElementBase {
    private int index;
    /**
     * Created up front, so getMaterial never returns null and bindMaterial always has a target to
     * copy into.
     */
    private RectangleF material = new RectangleF();

    public Sprite(Entity source) {
        super(source);
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    public final RectangleF getMaterial() {
        return this.material;
    }

    // copies the given rectangle into this sprite's own material
    public final void bindMaterial(RectangleF source) {
        source.copyTo(this.material);
    }
}
