/*
 * Extends PolyRecord with type code 8 and draws every polygon in a single drawPolyPolygon call.
 * The class is not final, so subclasses can change either behaviour.
 */
package app.drawing.records;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public class PolyPolyRecord extends PolyRecord {
    @Override
    protected void play(final LayerCanvas canvas, final
    Metafile metafile, final int nin) throws MappingException {
        canvas.drawPolygons(polygons);
    }

    @Override
    public int getType() {
        return 8;
    }
}
