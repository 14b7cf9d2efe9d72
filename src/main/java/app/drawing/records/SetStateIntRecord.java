/*
 * Type 0x5A record on the PolyPolyRecord2 layout whose playback passes the loaded polygons to the
 * layer's polylineEach call.
 */
package app.drawing.records;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public final class SetStateIntRecord extends PolyPolyRecord2 {

    @Override
    public final int getType() {
        return 0x5A;
    }

    @Override
    protected final void play(LayerCanvas layer, Metafile metafile, int index) throws MappingException {
        layer.polylineEach(polygons);
    }

}
