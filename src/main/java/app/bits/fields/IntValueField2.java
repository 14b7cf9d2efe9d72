/*
 * Node that stores one int with no range check, starting at 0 until setValue runs, and reports
 * whether flag 15 is set.
 */
package app.bits.fields;

public class IntValueField2 extends Node2 {
    private int value;

    public IntValueField2(final Element2 element2) {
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
