/*
 * Node owning one FloatRect that is created in its constructor and never reassigned. linkTo fills
 * it from another rectangle through copyTo, and flag 14 is exposed as a boolean.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;

public class ValueSlot extends Node2 {
    private FloatRect slot;

    public ValueSlot(final Element2 element2) {
        super(element2);
        this.slot = new FloatRect();
    }

    public final boolean isBit14Set() {
        return this.hasFlag(14);
    }

    public final void linkTo(final FloatRect floatRect) {
        floatRect.copyTo(this.slot);
    }

    public final FloatRect getSlot() {
        return this.slot;
    }
}
