/*
 * Concrete writer that records into a ShapeRecorder. The constructor installs the recorder as the
 * sink and registers a listener that calls back into setSign. setSign asks for new gradient stops
 * only when the sign of the reported ratio changes. openOutput can succeed once: it rebuilds the
 * recording and returns an EmfRenderer tagged with the user data.
 */
package xmp.serializer;

import app.render.emf.EmfRenderer;
import app.render.emf.RendererBase;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import psd.error.InvalidOperationException;
import app.graphics.recorder.DefaultItemFactory;
import app.graphics.recorder.ShapeRecorder;
import app.arrays.TypeUtil;

public final class XmpWriter extends AbstractXmpWriter {

    /**
     * -1 matches no kind, so the first setSign call always reaches getGradientStops.
     */
    private int lastKind = -1;

    private boolean ended = false;

    private Size handler;

    public XmpWriter(Rect2 rect, Size size, Size screen) {
        this.handler = new Size();
        this.initialize(
            new ShapeRecorder(rect, size, screen),
            new DefaultItemFactory());
        // Register default level.
        super.setLastLevel(1);
        TypeUtil.applyStyleName(this.getSink(), ShapeRecorder.class)
            .setListener(new FloatForwarder(this));
        rect.getSize().copyTo(this.handler);
    }

    /**
     * Negative values give kind 1; zero or positive values give kind 2. For example, 0.5 then 0.2
     * calls getGradientStops(2) once, and a later -1 switches to kind 1.
     */
    public final void setSign(float s) {
        int kind = s < 0.0F ? 1 : 2;
        if (this.lastKind != kind) {
            this.lastKind = kind;
            TypeUtil.applyStyleName(this.getSink(), ShapeRecorder.class)
                .getGradientStops(kind);
        }
    }

    /**
     * ended is set only after rebuild returns, so once that has happened a second call throws
     * InvalidOperationException.
     */
    @Override
    public final RendererBase openOutput() {
        if (this.ended) {
            throw new InvalidOperationException(
                "The current instance was ended.");
        }
        ShapeRecorder recorder = (ShapeRecorder)this.getSink();
        recorder.rebuild();
        this.ended = true;
        EmfRenderer renderer = recorder.createRenderer();
        renderer.setTag(this.getUserData());
        return renderer;
    }
}
