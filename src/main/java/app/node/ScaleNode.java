/*
 * View node holding an int scale and an owned handle point; setScale stores any value unchecked,
 * and visitHandle updates the kept point in place so getHandle's reference stays current.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public final class ScaleNode extends ViewNode {
    private int scale;
    private Point2 handle = new Point2();

    public ScaleNode() {
        super(15);
    }

    public ScaleNode(final TableDirectory node2) {
        super(node2);
    }

    public final void setScale(int scale) {
        this.scale = scale;
    }

    public final void visitHandle(final Point2 point2) {
        point2.copyInto(handle);
    }

    public final int getScale() {
        return scale;
    }

    public final Point2 getHandle() {
        return handle;
    }
}
