/*
 * Register element with no state of its own; its constructor only forwards to RegisterSubBase.
 */
package app.bits.fields;

public class ValueHolder extends RegisterSubBase {
    public ValueHolder(final Element2 element2) {
        super(element2);
    }
}
