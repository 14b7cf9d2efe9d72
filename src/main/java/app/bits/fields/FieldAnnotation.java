/*
 * Holds a node's scale and offset floats and one rectangle, and ties its reported width and height
 * to flag 14. Both read as 28 while that flag is set and 36 otherwise. The width setter only
 * passes on a value that matches the same rule, so the getters never depend on what was stored.
 * The rectangle is created once and then refilled through linkChildTo.
 */
package app.bits.fields;

import app.arrays.InvalidArgumentException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;

public class FieldAnnotation extends Node2 {
    private float scale;
    private float offset;
    private FloatRect child;

    public FieldAnnotation(final Element2 element2) {
        super(element2);
        // Created here and never reassigned, so getChild always returns this same instance.
        this.child = new FloatRect();
    }

    public final float getScale() {
        return this.scale;
    }

    @Override
    public int getSize() {
        // Computed from flag 14 on every call, so changing the flag changes the result without any
        // setter call.
        return this.isBit14Set() ? 28 : 36;
    }

    // Only 28 is accepted while flag 14 is set, otherwise only 36.
    @Override
    public void setHeight(final int width) {
        if (this.isBit14Set() && width == 28) {
            super.setWidth(width);
            return;
        }
        if (!this.isBit14Set() && width == 36) {
            super.setWidth(width);
            return;
        }
        throw new InvalidArgumentException("Invalid value");
    }

    public final void setOffset(final float offset) {
        this.offset = offset;
    }

    public final boolean isBit14Set() {
        return this.hasFlag(14);
    }

    public final float getOffset() {
        return this.offset;
    }

    @Override
    public int getHeight() {
        return this.isBit14Set() ? 28 : 36;
    }

    // Only 28 is accepted while flag 14 is set, otherwise only 36.
    @Override
    public void setWidth(final int width) {
        if (this.isBit14Set() && width == 28) {
            super.setWidth(width);
            return;
        }
        if (!this.isBit14Set() && width == 36) {
            super.setWidth(width);
            return;
        }
        // Reached for any other value, e.g. setWidth(28) while flag 14 is clear, and nothing is
        // stored.
        throw new InvalidArgumentException("Invalid value");
    }

    public final void setScale(final float scale) {
        this.scale = scale;
    }

    public final void linkChildTo(final FloatRect floatRect) {
        // child is passed as the target and is never replaced, so a reference taken earlier from
        // getChild stays the same object.
        floatRect.copyTo(this.child);
    }

    public final FloatRect getChild() {
        return this.child;
    }
}
