/*
 * Holds an array of points together with a count stored separately; setting one does not update
 * the other, so they can disagree.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointF;

public final class Color2 extends Tag {
    private int count;
    private MutablePointF[] points;

    public final void setPoints(final MutablePointF[] points) {
        this.points = points;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    public final MutablePointF[] getPoints() {
        return this.points;
    }
}
