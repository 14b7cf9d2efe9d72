/*
 * Property subtype carrying a shape's listener, index, depth, size, matrix, int values and a
 * point. Every field is a plain accessor with no range or null checks. The point is the exception:
 * it is created once and never reassigned. apply passes that same instance to source.copyTo, and
 * getPoint hands out that live object, so changes a caller makes through getPoint affect this
 * record directly.
 */
package app.anim;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public final class ShapeData extends Property {
    private ValueBase listener;
    private int index;
    private int depth;
    private int size;
    private PoseBinding matrix;
    private int[] values;
    /**
     * Never null and never replaced; apply and getPoint both work on this one instance.
     */
    private MutablePoint point = new MutablePoint();

    public final MutablePoint getPoint() {
        return this.point;
    }

    public final PoseBinding getMatrix() {
        return this.matrix;
    }

    public final void setListener(ValueBase listener) {
        this.listener = listener;
    }

    public final int getSize() {
        return this.size;
    }

    /**
     * Passes this object's own point to copyTo, so the point field keeps the same object it
     * already held.
     */
    public final void apply(MutablePoint source) {
        source.copyTo(this.point);
    }

    public final void setValues(int[] values) {
        this.values = values;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the stored array reference itself, the same one given to setValues.
     */
    public final int[] getValues() {
        return this.values;
    }

    public final int getIndex() {
        return this.index;
    }

    public final ValueBase getListener() {
        return this.listener;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final void setMatrix(PoseBinding matrix) {
        this.matrix = matrix;
    }

    public final int getDepth() {
        return this.depth;
    }
}
