/*
 * Holds a single DoublePoint matrix and hands out copies, so callers never share the stored
 * instance.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import imaging.geometry2.DoublePoint;

public class Transform extends Shape2

{

    private DoublePoint matrix = new DoublePoint();

    public final DoublePoint getMatrix() {
        return matrix.copy();
    }

    public final void setMatrix(DoublePoint value) {
        this.matrix = value.copy();
    }
}
