/*
 * Mutable rectangle of four double edges (left, bottom, right, top), all zero until set, whose
 * get2 returns an independent copy.
 */
package app.layout;

import app.arrays.ValueProvider;

public final class Rectangle2 implements ValueProvider {
    private double left = 0.0d;
    private double bottom = 0.0d;
    private double right = 0.0d;
    private double top = 0.0d;

    public final double getTop() {
        return top;
    }

    public final double getLeft() {
        return left;
    }

    // Returns a new rectangle with the same edges.
    @Override
    public final Object getValue() { return get2(); }

    public final Object get2() {
        // Edges go through the getters and setters, so later changes to either rectangle leave the
        // other alone; nothing checks that left is below right or bottom below top.
        Rectangle2 copy = new Rectangle2();
        copy.setLeft(getLeft());
        copy.setBottom(getBottom());
        copy.setRight(getRight());
        copy.setTop(getTop());
        return copy;
    }

    public final double getRight() {
        return right;
    }

    public final double getBottom() {
        return bottom;
    }

    public final void setBottom(double d) {
        bottom = d;
    }

    public final void setRight(double d) {
        right = d;
    }

    public final void setLeft(double d) {
        left = d;
    }

    public final void setTop(double d) {
        top = d;
    }
}
