/*
 * Abstract Element2 subtype whose only constructor copies a parent element's fields.
 */
package app.bits.fields;

public abstract class ElementBase extends Element2 {
    protected ElementBase(Element2 element) {
        super(element);
    }
}
