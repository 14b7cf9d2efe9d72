/*
 * Base for raster effects driven by one stored color: the color is copied in through drawInto, and
 * at processing time it is resolved and handed to the subclass's execute together with the canvas.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import app.canvas.ArgbColor;
import app.canvas.Bitmap2;
import app.canvas.RenderContext;
import app.render.geometry.StyleResolver;

public abstract class BufferOperation extends RasterEffectBase {
    /**
     * Never reassigned; drawInto calls copyTo on the argument with this instance as the target, so
     * the argument itself is never kept.
     */
    private Color2 buffer = new Color2();

    /**
     * Subclasses supply the effect here; process is final, so this is their only hook.
     */
    protected abstract void execute(RenderContext renderContext, ArgbColor argbColor);

    public void drawInto(Color2 context) {
        context.copyTo(this.buffer);
    }

    // The stored color is resolved and handed to the concrete operation; the image itself is not used here.
    @Override // graphics.render.RasterEffectBase
    protected final void process(AbstractRasterImage image, Bitmap2 pixels, RenderContext canvas) {
        execute(canvas, StyleResolver.resolveStyle(this.buffer));
    }

    public Color2 getBuffer() {
        return this.buffer;
    }
}
