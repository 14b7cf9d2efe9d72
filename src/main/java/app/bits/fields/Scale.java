/*
 * Holds a rectangle, maximum and minimum float scales and an integer mode on an Element2, and
 * checks flag bits 14 and 15.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;

public class Scale extends Node2 {
    private FloatRect rect = new FloatRect();
    private float maxScale;
    private float minScale;
    private int mode;

    public Scale(Element2 element2) {
        super(element2);
    }

    public final float getMaxScale() {
        return maxScale;
    }

    public final boolean isFlag14() {
        return hasFlag(14);
    }

    public final void setMaxScale(float f) {
        this.maxScale = f;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMinScale(float f) {
        this.minScale = f;
    }

    /**
     * Writes the caller's values into this Scale's own FloatRect through copyTo, so the rect
     * instance never changes.
     */
    public final void setRect(FloatRect ll_) {
        ll_.copyTo(this.rect);
    }

    public final float getMinScale() {
        return minScale;
    }

    public final void setMode(int n) {
        this.mode = n;
    }

    public final boolean isFlag15() {
        return hasFlag(15);
    }

    /**
     * Returns the internal rectangle itself, so changes the caller makes to it change this Scale.
     */
    public final FloatRect getRect() {
        return rect;
    }
}
