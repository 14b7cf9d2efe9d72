/*
 * Fills an ellipse at a point built from the stored RectangleF, passing radiusX and radiusY to the
 * canvas; both radii are zero until set.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.canvas.Pen;
import app.canvas.RenderContext;
import app.render.geometry.GeometryFactory;

public class BlurOperation extends RenderPass {
    private float radiusX;
    private float radiusY;
    /**
     * Kept for the object's lifetime; chainContext copies into it through copyTo on the argument,
     * so a caller holding the result of getContext sees later updates.
     */
    private RectangleF context = new RectangleF();

    public RectangleF getContext() {
        return this.context;
    }

    public void setRadiusX(float f) {
        this.radiusX = f;
    }

    public float getRadiusY() {
        return this.radiusY;
    }

    public void setRadiusY(float f) {
        this.radiusY = f;
    }

    public float getRadiusX() {
        return this.radiusX;
    }

    public void chainContext(RectangleF target) {
        target.copyTo(this.context);
    }

    @Override // graphics.render.RenderPass
    protected final void execute(RenderContext canvas, Pen paint) {
        canvas.drawPie(paint, GeometryFactory.createPoint(this.context), this.radiusX, this.radiusY);
    }
}
