/*
 * Value node with an int count and an owned marker rectangle; the marker is made in the
 * constructor and visitMarker updates that instance in place, while count starts at zero even when
 * built from node2.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class CounterNode3 extends ValueNode2 {
    private int count;
    private Rect2 marker;

    public CounterNode3(final TableDirectory node2) {
        super(node2);
        marker = new Rect2();
    }

    public final void visitMarker(final Rect2 rect2) {
        rect2.copyTo(marker);
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
