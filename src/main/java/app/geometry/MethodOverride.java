/*
 * Pairs a pixel array reference with its own bounds rectangle. Copies share the same pixel array
 * but never the Rect2 object: bounds values are passed across through Rect2.copyTo. equals needs
 * the very same pixel array and equal bounds.
 */
package app.geometry;

import app.array2.ObjectUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import css.values.Copyable;

public final class MethodOverride extends Copyable<MethodOverride> {

    private final Rect2 bounds;
    private int[] pixels;

    public MethodOverride(int[] pixelData, Rect2 bounds) {
        this.bounds = new Rect2();
        this.pixels = pixelData;
        // The caller's rectangle is not stored; its values go into this object's own Rect2.
        bounds.copyTo(this.bounds);
    }

    public MethodOverride() {
        // pixels stays null until setData or copyTo fills it.
        this.bounds = new Rect2();
    }

    public final void copyTo(MethodOverride target) {
        // The array is shared by reference, so pixel writes through one copy show in the other.
        target.pixels = this.pixels;
        this.bounds.copyTo(target.bounds);
    }

    @Override
    public final Object duplicate() {
        return this.copy();
    }

    public final int[] getData() {
        return this.pixels;
    }

    @Override
    public final boolean equals(Object other) {
        // A null argument is rejected before the identity and type checks.
        if (ObjectUtil.isSame(null, other)) {
            return false;
        } else if (ObjectUtil.isSame(this, other)) {
            return true;
        } else if (!(other instanceof MethodOverride)) {
            return false;
        } else {
            MethodOverride that = (MethodOverride) other;
            // Arrays are compared by identity: two objects whose arrays hold equal values but are
            // different arrays are not equal.
            return this.pixels == that.pixels && this.bounds.equals(that.bounds);
        }
    }

    @Override
    public final int hashCode() {
        return 31 * System.identityHashCode(this.pixels) + this.bounds.hashCode();
    }

    public final MethodOverride copy() {
        MethodOverride result = new MethodOverride();
        this.copyTo(result);
        return result;
    }

    @Override
    public final void copyFrom(Object o) {
        // Reads o's pixels and bounds into this object; a non-MethodOverride argument throws
        // ClassCastException.
        ((MethodOverride) o).copyTo(this);
    }

    public final void flushTo(Rect2 rect) {
        // Passes rect's values into this object's bounds; the pixel array is left as it is.
        rect.copyTo(this.bounds);
    }

    public final void setData(int[] data) {
        this.pixels = data;
    }
}
