/*
 * Playback command with opcode 0x41 whose apply step trims the canvas's current path; the metafile
 * and record index arguments are not used.
 */
package app.vm.ops;

import app.render.state.LayerCanvas;
import app.lib.core.base.render.engine.exceptions.PlaybackException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.lib.core.base.render.engine.shapes.ShapeCommand;

public final class OpClearFrame extends ShapeCommand {
    public OpClearFrame() {
    }

    @Override
    protected final void apply(LayerCanvas canvas, Metafile metafile,
            int index) throws PlaybackException {
        canvas.trimPath();
    }

    @Override
    public final int opcode() {
        return 0x41;
    }
}
