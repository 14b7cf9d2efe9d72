/*
 * Holds a two-dimensional point array and one owned rectangle for a view node. The grid is swapped
 * by reference and stays null until set, while the slot object is only ever updated in place.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class GridNode2 extends ViewNode {
    private Point2[][] grid;
    private Rect2 slot = new Rect2();

    public GridNode2() {
        super(91);
    }

    public GridNode2(final TableDirectory node2) {
        super(node2);
    }

    public final Point2[][] getGrid() {
        return grid;
    }

    public final Rect2 getSlot() {
        return slot;
    }

    public final void visitSlot(final Rect2 rect2) {
        rect2.copyTo(slot);
    }

    /**
     * Stores the caller's array itself, so later edits to it show through getGrid.
     */
    public final void setGrid(Point2[][] ptArray) {
        grid = ptArray;
    }
}
