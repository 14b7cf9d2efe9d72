/*
 * Adds a top and left integer position to the tag, flags, width and height that the constructor
 * chain copies from a parent Element2.
 */
package app.bits.fields;

public class Bounds extends ShapeBase {
    private int top;
    private int left;

    public Bounds(Element2 parent) {
        super(parent);
    }

    public final int getTop() {
        return top;
    }

    public final int getLeft() {
        return left;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final void setLeft(int left) {
        this.left = left;
    }
}
