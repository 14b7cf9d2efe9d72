/*
 * Axis-aligned integer rectangle stored as four edges, where width is right minus left and height
 * is bottom minus top. Edges are written through the setters or their Edge aliases. intersect,
 * union, inflate and offset rewrite this instance in place from their inputs and report whether
 * the result is non-empty. The scaling code in this package uses it to clip the area it draws.
 */
package image.filter;

import app.array2.MathOps;
import app.arrays.TypeUtil;

public class Bounds {

    private int bottom;

    private int left;

    private int right;

    private int top;

    public Bounds() {
        // The default rectangle is all zeros, which isEmpty reports as empty.
        this.bottom = (top = (left = (right = 0)));
    }

    /**
     * Takes origin and size, not edges: Bounds(2, 3, 4, 5) gives left 2, top 3, right 6, bottom 8.
     */
    public Bounds(int x, int y, int width, int height) {
        setLeft(x);
        setTop(y);
        setRight(x + width);
        setBottom(y + height);
    }

    public int getBottom() {
        return bottom;
    }

    public int getBottomEdge() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getLeftEdge() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getRightEdge() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getTopEdge() {
        return top;
    }

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }

    /**
     * A zero or negative extent on either axis counts as empty, so a rectangle whose right lies
     * left of its left is treated like an unset one.
     */
    public boolean isEmpty() {
        return (left >= right) || (top >= bottom);
    }

    public void setBottom(int value) {
        if (bottom != value) {
            bottom = value;
        }
    }

    public void setBottomEdge(int edge) {
        if (getBottomEdge() != edge) {
            setBottom(edge);
        }
    }

    public void setLeft(int $value) {
        if (left != $value) {
            left = $value;
        }
    }

    public void setLeftEdge(int $edge) {
        if (getLeftEdge() != $edge) {
            setLeft($edge);
        }
    }

    public void setRight(int value) {
        if (right != value) {
            right = value;
        }
    }

    public void setRightEdge(int edge) {
        if (getRightEdge() != edge) {
            setRight(edge);
        }
    }

    public void setTop(int value) {
        if (top != value) {
            top = value;
        }
    }

    public void setTopEdge(int value) {
        if (getTopEdge() != value) {
            setTop(value);
        }
    }

    /**
     * Stores the overlap of lhs and rhs in this instance. Each edge depends only on the same edge
     * of the inputs, so this may be passed as either argument. For (0,0,10,10) and (5,5,10,10) the
     * result is left 5, top 5, right 10, bottom 10; disjoint inputs are reset to all zeros and
     * false is returned.
     */
    public boolean intersect(Bounds lhs, Bounds rhs) {
        setLeft(MathOps.maxInt(lhs.left, rhs.left));
        setRight(MathOps.minInt(lhs.right, rhs.right));
        setTop(MathOps.maxInt(lhs.top, rhs.top));
        setBottom(MathOps.minInt(lhs.bottom, rhs.bottom));
        if (isEmpty()) {
            bottom = (top = (left = (right = 0)));
            return false;
        }
        return true;
    }

    public Bounds copy() {
        return new Bounds(left, top, getWidth(), getHeight());
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return 0;
        }
        int h = left;
        h = 31 * h + top;
        h = 31 * h + right;
        h = 31 * h + bottom;
        return h;
    }

    /**
     * Stores the bounding box of both inputs. An empty input is ignored and the other is copied
     * verbatim, and unlike intersect an empty result is not reset to zeros.
     */
    public boolean union(Bounds lhs, Bounds rhs) {
        if (lhs.isEmpty()) {
            setLeft(rhs.left);
            setRight(rhs.right);
            setTop(rhs.top);
            setBottom(rhs.bottom);
            return !isEmpty();
        }
        if (rhs.isEmpty()) {
            setLeft(lhs.left);
            setRight(lhs.right);
            setTop(lhs.top);
            setBottom(lhs.bottom);
            return !isEmpty();
        }
        setLeft(MathOps.minInt(lhs.left, rhs.left));
        setRight(MathOps.maxInt(lhs.right, rhs.right));
        setTop(MathOps.minInt(lhs.top, rhs.top));
        setBottom(MathOps.maxInt(lhs.bottom, rhs.bottom));
        return true;
    }

    /**
     * Moves each edge outward by x or y, and negative values shrink. (0,0,10,10) inflated by -6,0
     * ends with left 6 past right 4, so it collapses to zeros and returns false.
     */
    public boolean inflate(int x, int y) {
        setLeft(left - x);
        setRight(right + x);
        setTop(top - y);
        setBottom(bottom + y);
        if (isEmpty()) {
            bottom = (top = (left = (right = 0)));
            return false;
        }
        return true;
    }

    /**
     * Empty rectangles are not moved but are normalised to zeros.
     */
    public boolean offset(int x, int y) {
        if (!isEmpty()) {
            setLeft(left + x);
            setRight(right + x);
            setTop(top + y);
            setBottom(bottom + y);
            return true;
        }
        bottom = (top = (left = (right = 0)));
        return false;
    }

    @Override
    public boolean equals(java.lang.Object that) {
        if (TypeUtil.isInstanceOf(that, Bounds.class)) {
            Bounds b = (Bounds) that;
            boolean thisIsEmpty = this.isEmpty();
            boolean bIsEmpty = b.isEmpty();
            // all empty rectangles are equal to one another
            if (thisIsEmpty || bIsEmpty) {
                return (((thisIsEmpty && bIsEmpty) ? Boolean.TRUE : Boolean.FALSE).booleanValue());
            }
            return (left == b.left && right == b.right && top == b.top && bottom == b.bottom);
        }
        return false;
    }

}
