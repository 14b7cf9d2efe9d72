/*
 * Draws a Bezier through the converted mask points, passing index as an integer argument that
 * starts at zero.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.canvas.RenderContext;
import app.canvas.TransformedPaint;
import app.render.geometry.CoordinateConverter;

public class MaskOperation extends AbstractRenderStep {
    private MutablePoint[] masks;
    private int index;

    public void setMasks(MutablePoint[] inArr) {
        // Stores the caller's array itself; it is null until set, and later edits by the caller
        // affect the next draw.
        this.masks = inArr;
    }

    public int getIndex() {
        return this.index;
    }

    public MutablePoint[] getMasks() {
        return this.masks;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    @Override // graphics.render.AbstractRenderStep
    protected final void drawContent(RenderContext canvas, TransformedPaint settings) {
        canvas.fillPolygon(settings, CoordinateConverter.convertAll(this.masks), this.index);
    }
}
