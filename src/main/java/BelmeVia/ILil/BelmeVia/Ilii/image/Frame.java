/*
 * Node2 with layer, width, height, count and a DoublePoint matrix; the matrix is copied on the way
 * in and out, the same way Transform does it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import imaging.geometry2.DoublePoint;

public class Frame extends Node2

{

    private int layer;

    private double width;

    private double height;

    private int count;

    /**
     * Starts as a fresh DoublePoint, so getMatrix works before any setMatrix call.
     */
    private DoublePoint matrix = new DoublePoint();

    public final double getWidth() {
        return this.width;
    }

    public final void setWidth(double value) {
        this.width = value;
    }

    public final void setHeight(double value) {
        this.height = value;
    }

    public final void setLayer(int value) {
        this.layer = value;
    }

    /**
     * Passing null throws NullPointerException from value.copy(), leaving the previous matrix in
     * place.
     */
    public final void setMatrix(DoublePoint value) {
        this.matrix = value.copy();
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final double getHeight() {
        return this.height;
    }

    public final DoublePoint getMatrix() {
        return this.matrix.copy();
    }

    public final int getLayer() {
        return this.layer;
    }
}
