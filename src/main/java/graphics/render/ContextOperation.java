/*
 * Holds a Path and, on each draw, replays it into a ShapePath that is passed to the canvas with
 * the transformed paint and then disposed.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import app.canvas.RenderContext;
import app.canvas.TransformedPaint;
import app.render.geometry.ContentReplayer;
import app.geom.path.ShapePath;

public class ContextOperation extends AbstractRenderStep {
    private Path context;

    public void setContext(Path path) {
        this.context = path;
    }

    public Path getContext() {
        return this.context;
    }

    @Override // graphics.render.AbstractRenderStep
    protected final void drawContent(RenderContext canvas, TransformedPaint settings) {
        ShapePath content = ContentReplayer.replay(this.context);
        try {
            canvas.fillPath(settings, content);
        } finally {
            // The finally block disposes the replayed path even when fillPath throws; a null replay
            // result skips disposal.
            if (content != null) {
                content.dispose();
            }
        }
    }
}
