/*
 * Holds the settings of a custom cap: order and kind codes, inset, outset, count, an enabled flag,
 * length, scale, width and two points. The scalar fields are plain accessors with no validation.
 * The start and end point objects are allocated once in the constructor and owned here. The copy
 * methods give a caller's point access to those stored instances through its copyTo call, so the
 * fields themselves are never reassigned.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointF;

public class CustomCapData extends Slot {
    private int order;
    private int kind;

    public final void setKind(final int kind) {
        this.kind = kind;
    }

    private float inset;
    private float outset;
    private int count;
    private boolean enabled;
    private float length;

    public final float getOutset() {
        return this.outset;
    }

    public final void setInset(final float inset) {
        this.inset = inset;
    }

    public final void setOutset(final float outset) {
        this.outset = outset;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    private float scale;
    private float width;
    private MutablePointF startPoint;
    private MutablePointF endPoint;

    /**
     * Creating both points up front keeps the copy methods free of null targets.
     */
    public CustomCapData() {
        super();
        this.startPoint = new MutablePointF();
        this.endPoint = new MutablePointF();
    }

    /**
     * The argument must be non-null; its copyTo receives the stored start point.
     */
    public final void copyStartTo(final MutablePointF mutablePointF) {
        mutablePointF.copyTo(this.startPoint);
    }

    public final void setOrder(final int order) {
        this.order = order;
    }

    public final int getKind() {
        return this.kind;
    }

    public final void setWidth(final float width) {
        this.width = width;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Same as copyStartTo but with the stored end point.
     */
    public final void copyEndTo(final MutablePointF mutablePointF) {
        mutablePointF.copyTo(this.endPoint);
    }

    public final int getOrder() {
        return this.order;
    }

    public final void setLength(final float length) {
        this.length = length;
    }

    public final float getScale() { return this.scale; }

    public final void setScale(final float scale) {
        this.scale = scale;
    }

    public final float getLength() {
        return this.length;
    }

    public final float getInset() {
        return this.inset;
    }

    public final float getWidth() {
        return this.width;
    }
}
