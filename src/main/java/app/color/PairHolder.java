/*
 * Keeps two Point2 values on a NestedHolder and copies them on every set and get, so callers never
 * share the stored instances.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class PairHolder extends NestedHolder {
    /**
     * Both fields start as fresh instances, so the getters have an object to copy before any
     * setter runs.
     */
    private Point2 first = new Point2();
    private Point2 second = new Point2();

    public final void setSecond(Point2 l) {
        second = l.copy();
    }

    public final Point2 getFirst() {
        return first.copy();
    }

    public final void setFirst(Point2 l) {
        first = l.copy();
    }

    public final Point2 getSecond() {
        return second.copy();
    }
}
