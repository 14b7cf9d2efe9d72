/*
 * NibbleRegisterBase subtype that adds no members of its own.
 */
package app.bits.fields;

public class Label extends NibbleRegisterBase {
    public Label(Element2 element) {
        super(element);
    }
}
