/*
 * Holds a single int value on the Message base, with accessors that store and return it unchanged.
 */
package app.color;

public class IntCell extends Message {
    private int value;

    public final void setValue(int i) {
        value = i;
    }

    public final int getValue() {
        return value;
    }
}
