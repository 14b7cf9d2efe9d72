/*
 * Wraps a single short value on the Message base, with accessors that do no checking.
 */
package app.color;

public class ShortHolder extends Message {
    private short value;

    public final void setValue(short s) {
        value = s;
    }

    public final short getValue() {
        return value;
    }
}
