/*
 * Holds transform state for a page-state node: alpha, pivot, scale, skew and rotation ints, a z
 * order, flags, a Packet effect and one Rect2 matrix. Every int is a plain field set and read as
 * given, with no range checks or links between them, so setting scaleX does not touch scaleY or
 * the matrix. The Rect2 is created with the node and only passed to copy calls, so getMatrix
 * always returns that same object.
 */
package app.node;

import app.color.Packet;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class MatrixNode extends AbstractPageState {

    public MatrixNode(TableDirectory table) {
        super(table);
    }

    public final void setAlpha(int value) {
        alpha = value;
    }

    public final void setEffect(Packet packet) {
        effect = packet;
    }

    /**
     * Like every int field here, it starts at 0 until its setter is called.
     */
    private int alpha;
    private int pivotX;
    /**
     * Never reassigned, so a reference taken from getMatrix stays valid after applyMatrixTo.
     */
    private Rect2 matrix = new Rect2();
    private int scaleY;
    private int zOrder;
    private int skewX;
    private int pivotY;
    private int scaleX;

    public final int getAlpha() {
        return alpha;
    }

    public final int getPivotX() {
        return pivotX;
    }

    public final Rect2 getMatrix() {
        return matrix;
    }

    public final void setScaleY(int value) {
        scaleY = value;
    }

    public final void setZOrder(int value) {
        zOrder = value;
    }

    public final int getSkewX() {
        return skewX;
    }

    public final int getPivotY() {
        return pivotY;
    }

    public final int getScaleX() {
        return scaleX;
    }

    /**
     * Passes the node's own matrix to rect.copyTo and does not replace the field.
     */
    public final void applyMatrixTo(Rect2 rect) {
        rect.copyTo(this.matrix);
    }

    public final void setSkewX(int value) {
        skewX = value;
    }

    /**
     * Null until setEffect runs, and the Packet is kept by reference.
     */
    private Packet effect;
    /**
     * Stored and returned unchanged; no bits are read in this class.
     */
    private int flags;

    public final Packet getEffect() {
        return effect;
    }

    public final int getFlags() {
        return flags;
    }

    private int skewY;

    public final int getSkewY() {
        return skewY;
    }

    public final void setPivotY(int value) {
        pivotY = value;
    }

    public final int getScaleY() {
        return scaleY;
    }

    public final void setScaleX(int value) {
        scaleX = value;
    }

    public final int getZOrder() {
        return zOrder;
    }

    private int rotation;

    public final int getRotation() {
        return rotation;
    }

    public final void setRotation(int value) {
        rotation = value;
    }

    public final void setSkewY(int value) {
        skewY = value;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final void setPivotX(int value) {
        pivotX = value;
    }
}
