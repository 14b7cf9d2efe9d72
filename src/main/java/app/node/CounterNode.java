/*
 * Holds an int count and one Rect2 paint on a page-state node.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class CounterNode extends AbstractPageState {

    public CounterNode(TableDirectory table) {
        super(table);
    }

    /**
     * Hands the node's own paint to rect.copyTo, and because paint is never reassigned it is
     * always the same object.
     */
    public final void applyPaintTo(Rect2 rect) {
        rect.copyTo(this.paint);
    }

    private Rect2 paint = new Rect2();
    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }
}
