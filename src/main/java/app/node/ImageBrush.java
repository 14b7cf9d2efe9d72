package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/**
 * A ViewNode holding a Point2 array of tiles and an owned Rect2 canvas, which paintTo hands to the
 * caller's copyTo.
 */
public final class ImageBrush extends ViewNode {
    /**
     * Stored by reference and null until setTiles, so getTiles returns the caller's own array.
     */
    private Point2[] tiles;
    private Rect2 canvas = new Rect2();

    public ImageBrush() {
        super(89);
    }

    public ImageBrush(TableDirectory table) {
        super(table);
    }

    public final void setTiles(Point2[] tiles) {
        this.tiles = tiles;
    }

    public final Rect2 getCanvas() {
        return this.canvas;
    }

    public final void paintTo(Rect2 target) {
        target.copyTo(this.canvas);
    }

    public final Point2[] getTiles() {
        return this.tiles;
    }
}
