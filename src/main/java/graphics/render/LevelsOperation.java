/*
 * Draws a span at a point built from the stored RectangleF with the pen supplied by the pass.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.canvas.Pen;
import app.canvas.RenderContext;
import app.render.geometry.GeometryFactory;

public class LevelsOperation extends RenderPass {
    private RectangleF context = new RectangleF();

    public void setContext(RectangleF context) {
        // copyTo is called on the argument, so the held instance is updated in place and never
        // replaced.
        context.copyTo(this.context);
    }

    public RectangleF getContext() {
        return this.context;
    }

    @Override // graphics.render.RenderPass
    protected final void execute(RenderContext canvas, Pen paint) {
        canvas.drawEllipse(paint, GeometryFactory.createPoint(this.context));
    }
}
