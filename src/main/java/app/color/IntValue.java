/*
 * Holds one int value on the Message base, with plain accessors that store any value unchecked.
 */
package app.color;

public class IntValue extends Message {
    private int value;

    public final void setValue(int i) {
        value = i;
    }

    public final int getValue() {
        return value;
    }
}
