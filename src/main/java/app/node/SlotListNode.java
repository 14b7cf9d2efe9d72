/*
 * View node pairing an array of points with an owned header rectangle; slots are stored and
 * returned by reference and start null, while the header object is fixed and only updated in place
 * through visitHeader.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class SlotListNode extends ViewNode {
    private Point2[] slots;
    private Rect2 header = new Rect2();

    public SlotListNode() {
        super(5);
    }

    public SlotListNode(final TableDirectory node2) {
        super(node2);
    }

    public final void setSlots(final Point2[] slots) {
        this.slots = slots;
    }

    public final Rect2 getHeader() {
        return header;
    }

    public final void visitHeader(final Rect2 rect2) {
        rect2.copyTo(header);
    }

    public final Point2[] getSlots() {
        return slots;
    }
}
