/*
 * Shape2 subclass that carries a DoublePoint array and an int array. Each setter keeps the
 * caller's array reference, and each getter hands back that same array.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import imaging.geometry2.DoublePoint;

public class IndexedBlock extends Shape2 {
    private DoublePoint[] children;
    private int[] indices;

    public final DoublePoint[] getChildren() {
        return children;
    }

    public final void setIndices(int[] indices) {
        this.indices = indices;
    }

    public final void setChildren(DoublePoint[] children) {
        this.children = children;
    }

    public final int[] getIndices() {
        return indices;
    }
}
