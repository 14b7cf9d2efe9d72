/*
 * Ellipse record built on the inherited rectangle. Playback turns the rectangle into an Ellipse2D
 * inscribed in it and fills it. It strokes the shape only when the renderer reports a pen, then
 * calls the inherited playback.
 */
package app.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.codec.fields.RectangleValue;
import app.render.state.GraphicsRenderer;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

public final class Ellipse extends RectangleValue {

    public Ellipse() {
        super();
    }

    public Ellipse(Rectangle box) {
        super(box);
    }


    @Override
    public final int getType() {
        return 1048;
    }


    @Override
    public final void playOn(GraphicsRenderer gdiRenderer, Metafile tracer, int idx)
            throws MappingException {
        // One shape object is used for both fill and outline, so both cover exactly the same area.
        Ellipse2D.Float ellipse = new Ellipse2D.Float(rectangle.x, rectangle.y,
                rectangle.width, rectangle.height);
        gdiRenderer.fillShape(ellipse);
        if (gdiRenderer.hasPen()) {
            gdiRenderer.addShape(ellipse);
        }
        super.playOn(gdiRenderer, tracer, idx);
    }
}
