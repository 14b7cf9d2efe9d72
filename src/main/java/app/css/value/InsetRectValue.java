/*
 * The inset-rect(top, right, bottom, left) form of a crop value under tag 29: each side is the
 * distance inwards from the matching edge of the box.
 */
package app.css.value;

import app.model.node.TypedItem;

public class InsetRectValue extends RectValue {

    public InsetRectValue(TypedItem top, TypedItem right, TypedItem bottom, TypedItem left) {
        super((short) 29, top, right, bottom, left);
    }

    @Override
    protected String functionName() {
        return "inset-rect";
    }
}
