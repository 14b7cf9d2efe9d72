/*
 * Playback command with opcode 0x3c that calls swapState on the canvas; its apply override is
 * declared protected, and its arguments go unused.
 */
package app.vm.ops;

import app.render.state.LayerCanvas;
import app.lib.core.base.render.engine.exceptions.PlaybackException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.lib.core.base.render.engine.shapes.ShapeCommand;

public final class OpSwapFrame extends ShapeCommand {
    public OpSwapFrame() {
    }

    @Override
    protected final void apply(LayerCanvas canvas, Metafile metafile,
            int index) throws PlaybackException {
        canvas.swapState();
    }

    @Override
    public final int opcode() {
        return 0x3c;
    }
}
