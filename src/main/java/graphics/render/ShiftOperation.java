/*
 * Draws a line positioned by an RectangleF that becomes a point and then a rounded integer
 * rectangle, with the two float offsets passed alongside; the offsets are zero until set.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.canvas.IntRect;
import app.canvas.RenderContext;
import app.canvas.TransformedPaint;
import app.render.geometry.GeometryFactory;

public class ShiftOperation extends AbstractRenderStep {
    private float offsetX;
    private float offsetY;
    /**
     * This instance is created once and never reassigned; chainContext copies into it, so
     * references returned by getContext stay valid after later updates.
     */
    private RectangleF context = new RectangleF();

    public float getOffsetX() {
        return this.offsetX;
    }

    public void setOffsetX(float f) {
        this.offsetX = f;
    }

    public void setOffsetY(float f) {
        this.offsetY = f;
    }

    public RectangleF getContext() {
        return this.context;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public void chainContext(RectangleF target) {
        target.copyTo(this.context);
    }

    @Override // graphics.render.AbstractRenderStep
    protected final void drawContent(RenderContext canvas, TransformedPaint settings) {
        canvas.fillPie(settings, IntRect.fromBoundsRounded(GeometryFactory.createPoint(this.context)), this.offsetX, this.offsetY);
    }
}
