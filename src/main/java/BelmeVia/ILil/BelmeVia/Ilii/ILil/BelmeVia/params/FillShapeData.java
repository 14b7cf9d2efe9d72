/*
 * Collects the parameters of a shape fill: type, weight, opacity, radius, offset, count, flags,
 * extent, a pair and two points. Most fields are set and read through plain accessors with no
 * checks. The start and end points are owned by this object and allocated in the constructor.
 * Callers hand a point to copyStartTo or copyEndTo, which calls that point's copyTo with the
 * stored point, so the stored instances are reused rather than replaced.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointF;

public class FillShapeData extends Slot {
    private float weight;
    private int fillType;
    private float opacity;
    private int offset;
    private float radius;
    private int count;
    private int flags;
    
    private int extent;
    private Pair pair;
    
    private MutablePointF startPoint;
    private MutablePointF endPoint;

    /**
     * Allocating both points here means the copy methods never pass null to copyTo.
     */
    public FillShapeData() {
        super();
        this.startPoint = new MutablePointF();
        this.endPoint = new MutablePointF();
    }

    public final void setFillType(final int fillType) {
        this.fillType = fillType;
    }

    public final int getFillType() {
        return this.fillType;
    }

    public final void setOpacity(final float opacity) {
        this.opacity = opacity;
    }

    public final float getOpacity() {
        return this.opacity;
    }

    public final void setPair(final Pair pair) {
        this.pair = pair;
    }

    public final Pair getPair() {
        return this.pair;
    }

    /**
     * The argument must be non-null; its copyTo receives this object's start point instance.
     */
    public final void copyStartTo(final MutablePointF mutablePointF) {
        mutablePointF.copyTo(this.startPoint);
    }

    /**
     * Same as copyStartTo but with the end point instance.
     */
    public final void copyEndTo(final MutablePointF mutablePointF) {
        mutablePointF.copyTo(this.endPoint);
    }

    public final void setFlags(final int flags) {
        this.flags = flags;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setOffset(final int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setWeight(final float weight) {
        this.weight = weight;
    }

    public final float getWeight() {
        return this.weight;
    }

    public final float getRadius() { return this.radius; }

    public final void setRadius(final float radius) {
        this.radius = radius;
    }

    public final void setExtent(final int extent) {
        this.extent = extent;
    }

    public final int getExtent() {
        return this.extent;
    }
}
