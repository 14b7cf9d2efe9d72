package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/**
 * A ViewNode holding a two-level Point2 array and an owned Rect2 canvas, which paintTo hands to
 * the caller's copyTo.
 */
public final class GridBrush extends ViewNode {
    /**
     * Kept by reference, so rows may differ in length or be null; nothing here checks the array's
     * shape.
     */
    private Point2[][] cells;
    private Rect2 canvas = new Rect2();

    public GridBrush() {
        super(7);
    }

    public GridBrush(TableDirectory table) {
        super(table);
    }

    public final Point2[][] getCells() {
        return this.cells;
    }

    public final Rect2 getCanvas() {
        return this.canvas;
    }

    public final void paintTo(Rect2 target) {
        target.copyTo(this.canvas);
    }

    public final void setCells(Point2[][] pointArray) {
        this.cells = pointArray;
    }
}
