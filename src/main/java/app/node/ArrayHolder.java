/*
 * Pairs a Point2 array with an owned Rect2 for a ViewNode.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ArrayHolder extends ViewNode {

    /**
     * Stored and returned by reference with no copy, and null until setItems is called.
     */
    private Point2[] items;
    /**
     * Never reassigned; pipeTo passes it to the argument's copyTo, and getBuffer returns the same
     * instance.
     */
    private Rect2 buffer = new Rect2();

    public ArrayHolder() {
        super(6);
    }

    public ArrayHolder(TableDirectory resolver) {
        super(resolver);
    }

    public final void setItems(Point2[] source) {
        items = source;
    }

    public final Rect2 getBuffer() {
        return buffer;
    }

    public final void pipeTo(Rect2 source) {
        source.copyTo(buffer);
    }

    public final Point2[] getItems() {
        return items;
    }

}
