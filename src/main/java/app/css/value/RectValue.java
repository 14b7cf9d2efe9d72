/*
 * The rect(top, right, bottom, left) shape of a crop value under tag 24: four sides, each auto or
 * a length. InsetRectValue is the same shape measured inwards from the box edges.
 */
package app.css.value;

import app.model.node.TypedItem;

public class RectValue extends BitReader {

    private final TypedItem top;
    private final TypedItem right;
    private final TypedItem bottom;
    private final TypedItem left;

    public RectValue(TypedItem top, TypedItem right, TypedItem bottom, TypedItem left) {
        this((short) 24, top, right, bottom, left);
    }

    protected RectValue(short tag, TypedItem top, TypedItem right, TypedItem bottom, TypedItem left) {
        super(tag);
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    public TypedItem getTop() {
        return top;
    }

    public TypedItem getRight() {
        return right;
    }

    public TypedItem getBottom() {
        return bottom;
    }

    public TypedItem getLeft() {
        return left;
    }

    protected String functionName() {
        return "rect";
    }

    @Override
    public String toCss() {
        return functionName() + "(" + top.toCss() + ", " + right.toCss() + ", " + bottom.toCss() + ", "
                + left.toCss() + ")";
    }
}
