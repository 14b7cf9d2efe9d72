/*
 * Pairs a Point2 array with a short rank on the Message base, and stores and returns the array
 * reference without copying it.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class ArrayRecord extends Message {
    private Point2[] items;
    private short rank;

    public final short getRank() {
        return rank;
    }

    public final Point2[] getItems() {
        return items;
    }

    public final void setRank(short s) {
        rank = s;
    }

    public final void setItems(Point2[] lArr) {
        items = lArr;
    }
}
