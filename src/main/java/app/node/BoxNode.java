/*
 * Value node holding one owned point; the no-argument constructor sets the base width to 13, and
 * visitBox fills the kept point through copyInto so getBox's reference stays current.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public final class BoxNode extends ValueNode2 {
    private Point2 box = new Point2();

    public BoxNode() {
        super(13);
    }

    public BoxNode(final TableDirectory node2) {
        super(node2);
    }

    public final void visitBox(final Point2 point2) {
        point2.copyInto(box);
    }

    public final Point2 getBox() {
        return box;
    }
}
