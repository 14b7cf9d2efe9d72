/*
 * Type 0x2D record whose playback builds an arc through ArcBaseRecord's createArc, using the layer
 * state's arc direction and 0, and gives it to addShape.
 */
package app.drawing.records;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public final class SetBkModeRecord extends ArcBaseRecord {

    @Override
    public final int getType() {
        return 0x2D;
    }

    @Override
    protected final void play(LayerCanvas layer, Metafile metafile, int index) throws MappingException {
        layer.addShape(createArc(layer.getState().getArcDirection(), 0));
    }

}
