/*
 * Holds a two-dimensional Point2 array by reference, so its rows may be jagged or null, and a
 * cursor Rect2 made for each instance.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class GridNode extends ViewNode {
    private Point2[][] grid;
    private Rect2 cursor = new Rect2();

    /**
     * Passes a fixed constant to ViewNode; grid stays null until setGrid runs.
     */
    public GridNode() {
        super(90);
    }
    
    public GridNode(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
    
    public final Point2[][] getGrid() {
        return grid;
    }
    
    public final Rect2 getCursor() {
        return cursor;
    }
    
    public final void applyCursor(Rect2 out) {
        out.copyInto(cursor);
    }
    
    public final void setGrid(Point2[][] grid) {
        this.grid = grid;
    }
}
