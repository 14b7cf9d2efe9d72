/*
 * Keeps a Point2 array of children and one Rect2 cursor for a view node, with the cursor object
 * kept for the node's life.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ChildList extends ViewNode {
    public ChildList() {
        super(4);
    }

    public ChildList(TableDirectory table) {
        super(table);
    }

    private Rect2 cursor = new Rect2();

    /**
     * Stores the caller's array reference without copying, and null is accepted as given.
     */
    public final void setChildren(Point2[] points) {
        children = points;
    }

    public final Rect2 getCursor() {
        return cursor;
    }

    public final void applyCursorTo(Rect2 rect) {
        rect.copyTo(this.cursor);
    }

    private Point2[] children;

    public final Point2[] getChildren() {
        return children;
    }
}
