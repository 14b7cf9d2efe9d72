/*
 * Node storing one int whose setter caps it at 63.
 */
package app.bits.fields;

import psd.error.ArgumentOutOfRangeException;

public class BoundedIntField extends Node2 {
    private int value;

    public BoundedIntField(final Element2 element2) {
        super(element2);
    }

    public final void setValue(final int value) {
        // Only the upper bound is checked: 64 throws, but -5 is stored.
        if (value > 63) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
