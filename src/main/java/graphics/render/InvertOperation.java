/*
 * Draws a single point derived from the stored RectangleF with the transformed paint.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.canvas.RenderContext;
import app.canvas.TransformedPaint;
import app.render.geometry.GeometryFactory;

public class InvertOperation extends AbstractRenderStep {
    private RectangleF context = new RectangleF();

    public void setContext(RectangleF context) {
        // The parameter hides the field; the argument is copied into the held instance, which is
        // never replaced, and a null argument throws.
        context.copyTo(this.context);
    }

    public RectangleF getContext() {
        return this.context;
    }

    @Override // graphics.render.AbstractRenderStep
    protected final void drawContent(RenderContext canvas, TransformedPaint settings) {
        canvas.fillRect(settings, GeometryFactory.createPoint(this.context));
    }
}
