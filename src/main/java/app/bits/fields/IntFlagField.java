/*
 * Node storing one unchecked int, 0 until setValue runs, and reporting whether flag 15 is set.
 */
package app.bits.fields;

public class IntFlagField extends Node2 {
    private int value;

    public IntFlagField(final Element2 element2) {
        super(element2);
    }

    public final void setValue(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public final boolean isBit15Set() {
        return this.hasFlag(15);
    }
}
