/*
 * Abstract Element2 subtype whose only constructor copies a parent element's fields.
 */
package app.bits.fields;

public abstract class ShapeBase extends Element2 {
    protected ShapeBase(Element2 element) {
        super(element);
    }
}
