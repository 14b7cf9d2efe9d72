/*
 * Wraps a single int value on the Message base, with accessors that do no checking.
 */
package app.color;

public class IntHolder2 extends Message {
    private int value;

    public final void setValue(int i) {
        value = i;
    }

    public final int getValue() {
        return value;
    }
}
