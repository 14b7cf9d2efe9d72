/*
 * Holds a two-level Point2 array of tiles and one Rect2 tint for a view node.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class TileNode extends ViewNode {

    public TileNode() {
        super(8);
    }

    public TileNode(TableDirectory table) {
        super(table);
    }

    /**
     * Stored by reference and null until setTiles runs, while tint is built with the node and
     * never replaced.
     */
    private Point2[][] tiles;
    private Rect2 tint = new Rect2();

    public final Point2[][] getTiles() {
        return tiles;
    }

    public final Rect2 getTint() {
        return tint;
    }

    public final void applyTintTo(Rect2 rect) {
        rect.copyTo(this.tint);
    }

    public final void setTiles(Point2[][] points) {
        tiles = points;
    }
}
