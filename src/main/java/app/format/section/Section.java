/*
 * Holds two DoublePoint values, an array of child points, a byte buffer and an offset on top of
 * Shape2. Both single points pass through DoublePoint.copy() whenever they are read or set. The
 * child array and the byte buffer are stored as given.
 */
package app.format.section;

import imaging.geometry2.DoublePoint;
import BelmeVia.ILil.BelmeVia.Ilii.image.Shape2;

public class Section extends Shape2 {

    private DoublePoint first = new DoublePoint();

    private DoublePoint second = new DoublePoint();

    private DoublePoint[] children;

    private byte[] data;

    private int offset;

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final DoublePoint getFirst() {
        return this.first.copy();
    }

    public final DoublePoint getSecond() {
        return this.second.copy();
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setFirst(DoublePoint value) {
        this.first = value.copy();
    }

    /**
     * The array is kept by reference, so later changes the caller makes to its elements show
     * through here.
     */
    public final void setChildren(DoublePoint[] value) {
        this.children = value;
    }

    public final void setSecond(DoublePoint value) {
        this.second = value.copy();
    }
}
