/*
 * Replays the stored Path into a ShapePath and sets it on the canvas as glyphs with the pen,
 * disposing the replayed shape afterwards.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import app.canvas.Pen;
import app.canvas.RenderContext;
import app.render.geometry.ContentReplayer;
import app.geom.path.ShapePath;

public class LutOperation extends RenderPass {
    private Path lookupTable;

    public void setLookupTable(Path lutTable) {
        this.lookupTable = lutTable;
    }

    public Path getLookupTable() {
        return this.lookupTable;
    }

    @Override // graphics.render.RenderPass
    protected final void execute(RenderContext canvas, Pen paint) {
        ShapePath shape = ContentReplayer.replay(this.lookupTable);
        try {
            canvas.drawPath(paint, shape);
        } finally {
            // Disposal runs in finally, so the shape is released even if drawPath throws; a null
            // replay result is still passed to drawPath but is not disposed.
            if (shape != null) {
                shape.dispose();
            }
        }
    }
}
