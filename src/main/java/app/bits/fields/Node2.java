/*
 * Abstract Element2 subtype whose only constructor copies a parent element's fields.
 */
package app.bits.fields;

public abstract class Node2 extends Element2 {
    protected Node2(Element2 element) {
        super(element);
    }
}
