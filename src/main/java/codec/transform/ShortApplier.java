/*
 * Replays the color field inherited from ColorBase onto a LayerCanvas as its text colour, under record
 * type 24.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

/**
 * SHORT applier
 */
public final class ShortApplier extends ColorBase {
    public ShortApplier() {
    }

    @Override
    protected final void play(LayerCanvas context, Metafile state, int x) throws MappingException {
        // Only the canvas is used; the metafile and the int argument are ignored.
        context.setTextColor(this.color);
    }

    @Override
    public final int getType() {
        return 24;
    }
}
