/*
 * A ViewNode holding float opacity and radius, an int mode, an array of Label stops and an owned
 * Rect2 canvas. Apart from paintTo, every method only stores or returns one field.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.codec.model.Label;

public final class GradientBrush extends ViewNode {
    private float opacity;
    private int mode;
    /**
     * Kept by reference rather than copied, so the caller's later changes show through getStops;
     * the field is null until setStops is called.
     */
    private Label[] stops;
    private float radius;
    /**
     * Allocated once and never reassigned, so getCanvas always yields the same object that paintTo
     * hands to copyTo.
     */
    private Rect2 canvas = new Rect2();

    public GradientBrush() {
        super(96);
    }

    public GradientBrush(TableDirectory table) {
        super(table);
    }

    public final int getMode() {
        return this.mode;
    }

    public final Label[] getStops() {
        return this.stops;
    }

    public final Rect2 getCanvas() {
        return this.canvas;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public final float getOpacity() {
        return this.opacity;
    }

    public final void setStops(Label[] stops) {
        this.stops = stops;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Invokes copyTo on the caller's rectangle with this brush's canvas as argument; a null target
     * throws NullPointerException.
     */
    public final void paintTo(Rect2 target) {
        target.copyTo(this.canvas);
    }
}
