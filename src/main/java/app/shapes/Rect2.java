/*
 * Rectangle record. At playback it fills the inherited rectangle, outlines it when a pen is
 * selected, then defers to the inherited playback. Reading and writing come entirely from
 * RectangleValue.
 */
package app.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.codec.fields.RectangleValue;
import app.render.state.GraphicsRenderer;
import java.awt.Rectangle;

public final class Rect2 extends RectangleValue {

    public Rect2() {
        super();
    }

    public Rect2(Rectangle rectangle) {
        super(rectangle);
    }


    @Override
    public final int getType() {
        return 1051;
    }


    @Override
    public final void playOn(GraphicsRenderer renderer, Metafile tracer, int idx)
            throws MappingException {
        // The fill comes before the outline, so the stroke is painted on top of it.
        renderer.fillShape(rectangle);
        if (renderer.hasPen()) {
            renderer.addShape(rectangle);
        }
        super.playOn(renderer, tracer, idx);
    }
}
