/*
 * Parses the stored resource into drawing operations on every draw, draws them with the
 * transformed paint and then releases them.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Area2;
import app.canvas.DrawOp;
import app.canvas.RenderContext;
import app.canvas.TransformedPaint;
import pdf.graphics.PdfUtils;

public class ResourceOperation extends AbstractRenderStep {
    private Area2 resource;

    public void setResource(Area2 dictionary) {
        this.resource = dictionary;
    }

    public Area2 getResource() {
        return this.resource;
    }

    @Override // graphics.render.AbstractRenderStep
    protected final void drawContent(RenderContext canvas, TransformedPaint settings) {
        // Parsing runs on every call, so nothing is cached between draws; the finally block
        // disposes the result even if drawing throws, and a null result skips disposal.
        DrawOp content = PdfUtils.parseContents(this.resource);
        try {
            canvas.drawWithTransform(settings, content);
        } finally {
            if (content != null) {
                content.dispose();
            }
        }
    }
}
