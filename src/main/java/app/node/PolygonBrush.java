package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/**
 * A ViewNode holding a Point2 array and an owned Rect2 canvas. It is built either by passing 3 up
 * or from a TableDirectory.
 */
public final class PolygonBrush extends ViewNode {
    /**
     * Stored by reference and null until setPoints, so getPoints returns the caller's own array.
     */
    private Point2[] points;
    private Rect2 canvas = new Rect2();

    public PolygonBrush() {
        super(3);
    }

    public PolygonBrush(TableDirectory table) {
        super(table);
    }

    public final void setPoints(Point2[] points) {
        this.points = points;
    }

    public final Rect2 getCanvas() {
        return this.canvas;
    }

    public final void paintTo(Rect2 target) {
        target.copyTo(this.canvas);
    }

    public final Point2[] getPoints() {
        return this.points;
    }
}
