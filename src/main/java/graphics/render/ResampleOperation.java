/*
 * Fills a path built from a rectangle derived from the stored AcroFont, using the pen the pass
 * supplies.
 */
package graphics.render;

import imaging.core.graphics.drawing.model.AcroFont;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.canvas.Pen;
import app.canvas.RenderContext;
import app.render.geometry.GeometryFactory;

public class ResampleOperation extends RenderPass {
    private AcroFont context = new AcroFont();

    public void setContext(AcroFont context) {
        // The parameter shadows the field, so copyTo runs on the argument with the held instance
        // as the target; a null argument throws NullPointerException.
        context.copyTo(this.context);
    }

    public AcroFont getContext() {
        return this.context;
    }

    @Override // graphics.render.RenderPass
    protected final void execute(RenderContext canvas, Pen paint) {
        canvas.fillPath(paint, GeometryFactory.createSegment(Rect2.fromBounds(this.context)));
    }
}
