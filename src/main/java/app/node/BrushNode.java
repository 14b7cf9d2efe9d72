/*
 * Keeps one Rect2 brush per node, created with the node and reused across copy calls.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class BrushNode extends FontMetrics2 {

    public BrushNode(TableDirectory table) {
        super(table);
    }

    private Rect2 brush = new Rect2();

    /**
     * The field object is passed to rect.copyTo rather than replaced.
     */
    public final void applyBrushTo(Rect2 rect) {
        rect.copyTo(this.brush);
    }

    public final Rect2 getBrush() {
        return brush;
    }
}
