/*
 * Draws a span at a point built from the stored AcroFont with the pen supplied by the pass.
 */
package graphics.render;

import imaging.core.graphics.drawing.model.AcroFont;
import app.canvas.Pen;
import app.canvas.RenderContext;
import app.render.geometry.GeometryFactory;

public class LevelsOperation extends RenderPass {
    private AcroFont context = new AcroFont();

    public void setContext(AcroFont context) {
        // copyTo is called on the argument, so the held instance is updated in place and never
        // replaced.
        context.copyTo(this.context);
    }

    public AcroFont getContext() {
        return this.context;
    }

    @Override // graphics.render.RenderPass
    protected final void execute(RenderContext canvas, Pen paint) {
        canvas.drawSpan(paint, GeometryFactory.createPoint(this.context));
    }
}
