/*
 * Outlines a rectangle derived from the stored RectangleF, using the pen the pass supplies.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.canvas.Pen;
import app.canvas.RenderContext;
import app.render.geometry.GeometryFactory;

public class ResampleOperation extends RenderPass {
    private RectangleF context = new RectangleF();

    public void setContext(RectangleF context) {
        // The parameter shadows the field, so copyTo runs on the argument with the held instance
        // as the target; a null argument throws NullPointerException.
        context.copyTo(this.context);
    }

    public RectangleF getContext() {
        return this.context;
    }

    @Override // graphics.render.RenderPass
    protected final void execute(RenderContext canvas, Pen paint) {
        canvas.drawIntRect(paint, GeometryFactory.createSegment(Rect2.fromBounds(this.context)));
    }
}
