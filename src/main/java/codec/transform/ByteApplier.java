/*
 * Replays the value field inherited from ColorCommand onto a LayerCanvas as its join mode, under
 * record type 10.
 */
package codec.transform;

import codec.records.ColorCommand;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

/**
 * BYTE applier
 */
public final class ByteApplier extends ColorCommand {
    public ByteApplier() {
    }

    @Override
    protected final void play(LayerCanvas context, Metafile state, int x) throws MappingException {
        // Only the canvas is used; the metafile and the int argument are ignored here.
        context.setJoinMode(this.value);
    }

    @Override
    public final int getType() {
        return 10;
    }
}
