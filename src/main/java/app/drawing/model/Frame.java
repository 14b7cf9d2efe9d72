/*
 * Plain value holder for drawing state. Final setters and getters store its numeric fields, an
 * owning Matrix and a RectangleF holder, and toString renders every field reflectively. The
 * rectangle passes through RectangleF.copy() both on the way in and on the way out.
 */
package app.drawing.model;

import app.image.convert.ReflectiveToString;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public class Frame {

    public final void setModifiers(int value) {
        modifiers = value;
    }

    public final int getModifiers() {
        return modifiers;
    }

    /**
     * Returns holder.copy() rather than the field itself. Because holder starts as a new
     * RectangleF, this works even before setOwner is ever called.
     */
    public final RectangleF copyHolder() {
        return holder.copy();
    }

    public final void setRatio(float value) {
        ratio = value;
    }

    public final void setBounds(Matrix value) {
        owner = value;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }

    public final void setWeight(float value) {
        weight = value;
    }

    public final float getRatio() {
        return ratio;
    }

    public final void setMaxLocals(int value) {
        maxLocals = value;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final float getWeight() {
        return weight;
    }

    /**
     * Stores value.copy(), so a null argument throws NullPointerException here and leaves the old
     * holder in place.
     */
    public final void setOwner(RectangleF value) {
        holder = value.copy();
    }

    @Override
    public String toString() {
        return ReflectiveToString.toDisplayString(this);
    }

    public final void setLength(long value) {
        length = value;
    }

    private long timestamp;
    private float weight;
    private float ratio;
    private long length;
    private int modifiers;
    private int maxLocals;
    private Matrix owner;
    private RectangleF holder = new RectangleF();
}
