/*
 * Line record holding one point through PointValue. Playback draws a line from the renderer's
 * current position to the point, which becomes the new position, then runs the inherited
 * playback.
 */
package app.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.codec.fields.PointValue;
import app.render.state.GraphicsRenderer;

public final class SetOrigin extends PointValue {

    public SetOrigin() {
        super();
    }

    public SetOrigin(int x, int y) {
        super(x, y);
    }


    @Override
    public final int getType() {
        return 531;
    }


    @Override
    public final void playOn(GraphicsRenderer renderer, Metafile tracer, int idx)
            throws MappingException {
        renderer.lineToPoint(point.x, point.y);
        super.playOn(renderer, tracer, idx);
    }
}
