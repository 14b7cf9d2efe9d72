/*
 * Draws at a point built from the stored RectangleF, handing saturation and lightness to the canvas
 * as two extra floats; both are zero until set.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.canvas.Pen;
import app.canvas.RenderContext;
import app.render.geometry.GeometryFactory;

public class HueOperation extends RenderPass {
    private float saturation;
    private float lightness;
    /**
     * Never reassigned; chainContext copies into it via the argument's copyTo, so earlier results
     * of getContext stay current.
     */
    private RectangleF context = new RectangleF();

    public RectangleF getContext() {
        return this.context;
    }

    public void setSaturation(float f) {
        this.saturation = f;
    }

    public float getLightness() {
        return this.lightness;
    }

    public void setLightness(float f) {
        this.lightness = f;
    }

    public float getSaturation() {
        return this.saturation;
    }

    public void chainContext(RectangleF target) {
        target.copyTo(this.context);
    }

    @Override // graphics.render.RenderPass
    protected final void execute(RenderContext canvas, Pen paint) {
        // A fresh point is built from the context on every execute, so changes made through
        // chainContext between passes take effect.
        canvas.drawArc(paint, GeometryFactory.createPoint(this.context), this.saturation, this.lightness);
    }
}
