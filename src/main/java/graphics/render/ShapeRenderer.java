/*
 * Draws one text label with the brush that the base class passes to drawContent. The font comes
 * from FontCache via the stored FontDescriptor, the drawing origin comes from the stored
 * rectangle, and the StringFormat is built from the stored TabbedStringFormat. The setters supply
 * the font, label and format before drawing, while this object owns the rectangle and only
 * overwrites it in place.
 */
package graphics.render;

import app.canvas.EmfPen;
import app.canvas.FloatRect;
import app.canvas.RenderContext;
import app.canvas.StringFormat;
import app.canvas.TransformedPaint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;
import app.render.geometry.GeometryFactory;
import font.task.FontCache;
import pdf.graphics.PdfUtils;

public class ShapeRenderer extends AbstractRenderStep {
    private FontDescriptor context;

    private String label;

    private TabbedStringFormat pipeline;

    private RectangleF pass = new RectangleF();

    public FontDescriptor getContext() {
        return context;
    }

    public String getLabel() {
        return label;
    }

    public void setContext(FontDescriptor d) {
        this.context = d;
    }

    public void setLabel(String s) {
        this.label = s;
    }

    public TabbedStringFormat getPipeline() {
        return pipeline;
    }

    public void setPipeline(TabbedStringFormat value) {
        this.pipeline = value;
    }

    /**
     * Copies the argument's values into the owned rectangle, so later changes to the caller's
     * object do not move the label.
     */
    public void applyPass(RectangleF pass) {
        pass.copyTo(this.pass);
    }

    /**
     * Returns the live owned rectangle, so edits to the result change where the next draw places
     * the label.
     */
    public RectangleF getPass() {
        return pass;
    }

    @Override
    protected void drawContent(RenderContext graphics, TransformedPaint brush) {
        EmfPen font = FontCache.findFont(this.context);
        // The font is disposed in the finally block even when drawing throws, so each draw
        // releases the font it looked up.
        try {
            FloatRect origin = GeometryFactory.createPoint(pass);
            StringFormat format = PdfUtils.copyParams(pipeline);

            graphics.drawStringAt(label, font, brush, origin, format);
        } finally {
            font.dispose();
        }
    }
}
