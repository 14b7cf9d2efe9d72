/*
 * Wraps one short value on the Message base, stored and returned unchanged.
 */
package app.color;

public class ShortValue extends Message {
    private short value;

    public final short getValue() {
        return value;
    }

    public final void setValue(short s) {
        value = s;
    }
}
