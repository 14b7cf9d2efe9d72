/*
 * Holds a float width and height, an int mode and a Point2 for a view node. Width, height and mode
 * are plain values with no range checks. The Point2 is created once and kept for the object's
 * life, so callers read and fill that one instance.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public final class BoundsNode extends ViewNode {

    /**
     * Passes a fixed int to ViewNode, while the other constructor builds from a TableDirectory
     * instead.
     */
    public BoundsNode() {
        super(41);
    }

    public BoundsNode(TableDirectory table) {
        super(table);
    }

    public final float getWidth12() {
        return width;
    }

    public final void setWidth12(float value) {
        width = value;
    }

    /**
     * bounds is never reassigned, so point.copyInto always works on the same Point2 that getBounds
     * hands out.
     */
    public final void copyBoundsTo(Point2 point) {
        point.copyInto(this.bounds);
    }

    public final void setHeight(float value) {
        height = value;
    }

    public final float getHeight() {
        return height;
    }

    private float width;
    private Point2 bounds = new Point2();
    private float height;
    private int mode;

    public final Point2 getBounds() {
        return bounds;
    }

    public final void setMode(int value) {
        mode = value;
    }

    public final int getMode() {
        return this.mode;
    }
}
