/*
 * Keeps one Rect2 shadow per node, created with the node and only passed to copy calls.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ShadowNode extends FontMetrics2 {
    public ShadowNode() {
        super(29);
    }

    public ShadowNode(TableDirectory table) {
        super(table);
    }

    private Rect2 shadow = new Rect2();

    /**
     * Passes the node's own shadow to rect.copyTo, so getShadow keeps returning the same object.
     */
    public final void applyShadowTo(Rect2 rect) {
        rect.copyTo(this.shadow);
    }

    public final Rect2 getShadow() {
        return shadow;
    }
}
