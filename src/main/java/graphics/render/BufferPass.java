/*
 * Draws a four-corner quad with the pen that RenderPass builds. The attach methods fill four owned
 * points by copying from caller points. At draw time each point is converted with
 * CoordinateConverter and passed to drawBezier.
 */
package graphics.render;

import app.canvas.Pen;
import app.canvas.RenderContext;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.render.geometry.CoordinateConverter;

public class BufferPass extends RenderPass {
    /**
     * The owned points are only overwritten in place, and the getters return these live instances,
     * so editing a returned point changes the next draw.
     */
    private MutablePoint colorBuf = new MutablePoint();
    private MutablePoint depthBuf = new MutablePoint();
    private MutablePoint stencilBuf = new MutablePoint();
    private MutablePoint outBuf = new MutablePoint();

    public MutablePoint getColorBuf() {
        return colorBuf;
    }

    public void attachStencilTo(MutablePoint t) {
        t.copyTo(stencilBuf);
    }

    public void attachColorTo(MutablePoint t) {
        t.copyTo(colorBuf);
    }

    public MutablePoint getOutBuf() {
        return outBuf;
    }

    public void attachDepthTo(MutablePoint t) {
        t.copyTo(depthBuf);
    }

    public MutablePoint getStencilBuf() {
        return stencilBuf;
    }

    public MutablePoint getDepthBuf() {
        return depthBuf;
    }

    public void attachOutTo(MutablePoint t) {
        t.copyTo(outBuf);
    }

    @Override
    protected final void execute(RenderContext graphics, Pen usedState) {
        // The corners go to drawBezier in the order color, stencil, out, depth, not in field order,
        // and reordering the arguments changes which point fills which position.
        graphics.drawBezier(usedState, CoordinateConverter.convert(colorBuf), CoordinateConverter.convert(stencilBuf),
            CoordinateConverter.convert(outBuf), CoordinateConverter.convert(depthBuf));
    }
}
