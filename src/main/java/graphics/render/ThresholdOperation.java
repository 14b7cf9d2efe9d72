/*
 * Draws a curve through the converted stop points, passing an integer level and a float strength;
 * the fields keep Java defaults (null, 0 and 0.0) until set.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.canvas.RenderContext;
import app.canvas.TransformedPaint;
import app.render.geometry.CoordinateConverter;

public class ThresholdOperation extends AbstractRenderStep {
    private int level;
    private MutablePoint[] stops;
    private float strength;

    public MutablePoint[] getStops() {
        return this.stops;
    }

    public void setStrength(float f) {
        this.strength = f;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public int getLevel() {
        return this.level;
    }

    public float getStrength() {
        return this.strength;
    }

    public void setStops(MutablePoint[] stops) {
        this.stops = stops;
    }

    @Override // graphics.render.AbstractRenderStep
    protected final void drawContent(RenderContext canvas, TransformedPaint settings) {
        // The points come from getStops rather than the field, so a subclass overriding getStops
        // changes what is drawn; a null stops array is passed straight to convertAll.
        canvas.fillClosedCurve(settings, CoordinateConverter.convertAll(getStops()), this.level, this.strength);
    }
}
