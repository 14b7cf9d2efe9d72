/*
 * Holds width, height and depth ints together with a Point2 array as a Duplicable value, and every
 * setter stores its argument unchecked.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.render.emf.Duplicable;

public final class ArrayIntRecord extends Duplicable {
    private int width;
    private int height;
    private int depth;
    /**
     * The array is kept by reference, and no code here ties its length to width, height or depth.
     */
    private Point2[] cells;

    public final void setWidth(int i) {
        width = i;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final Point2[] getCells() {
        return cells;
    }

    public final void setDepth(int i) {
        depth = i;
    }

    public final void setCells(Point2[] lArr) {
        cells = lArr;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setHeight(int i) {
        height = i;
    }
}
