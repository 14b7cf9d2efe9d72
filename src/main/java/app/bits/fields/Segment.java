/*
 * Abstract Element2 subtype whose only constructor copies a parent element's fields.
 */
package app.bits.fields;

public abstract class Segment extends Element2 {
    protected Segment(Element2 element2) {
        super(element2);
    }
}
