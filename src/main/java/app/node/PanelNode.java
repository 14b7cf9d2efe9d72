/*
 * Groups a header rectangle and body and footer points for a view node; each object is created
 * with the node and never reassigned, so references from the getters keep tracking later visits.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class PanelNode extends ViewNode {
    private Rect2 header = new Rect2();
    private Point2 body = new Point2();
    private Point2 footer = new Point2();

    public PanelNode() {
        super(45);
    }

    /**
     * Field initializers still run here, so header, body and footer start fresh rather than being
     * taken from node2.
     */
    public PanelNode(final TableDirectory node2) {
        super(node2);
    }

    public final Rect2 getHeader() {
        return header;
    }

    public final void visitBody(final Point2 point2) {
        point2.copyInto(body);
    }

    public final Point2 getBody() {
        return body;
    }

    public final void visitFooter(final Point2 point2) {
        point2.copyInto(footer);
    }

    public final Point2 getFooter() {
        return footer;
    }

    public final void visitHeader(final Rect2 rect2) {
        rect2.copyTo(header);
    }
}
