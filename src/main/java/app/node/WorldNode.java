/*
 * Holds a Rect2 world area and two Point2 values, start and end, each created once with the node.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class WorldNode extends ViewNode {
    public WorldNode() {
        super(46);
    }

    public WorldNode(TableDirectory table) {
        super(table);
    }

    /**
     * world, start and end are never reassigned, so their getters always return the same objects.
     */
    private Rect2 world = new Rect2();

    public final Rect2 getWorld() {
        return world;
    }

    /**
     * Passes the node's own start to point.copyInto, and applyEndTo does the same with end.
     */
    public final void applyStartTo(Point2 point) {
        point.copyInto(this.start);
    }

    private Point2 start = new Point2();

    public final Point2 getStart() {
        return start;
    }

    public final void applyEndTo(Point2 point) {
        point.copyInto(this.end);
    }

    private Point2 end = new Point2();

    public final Point2 getEnd() {
        return end;
    }

    public final void applyWorldTo(Rect2 rect) {
        rect.copyTo(this.world);
    }
}
