/*
 * Stores one int, 0 until setValue overwrites it, and getValue returns it; the no-argument
 * constructor passes a fixed number to the superclass.
 */
package app.node;

public final class IntValueRecord extends ValueNode2 {

    private int value;

    public IntValueRecord() {
        super(18);
    }

    public IntValueRecord(TableDirectory resolver) {
        super(resolver);
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int aValue) {
        value = aValue;
    }
}
