/*
 * Playback command with opcode 0x44 whose apply step ends the canvas's current path, ignoring the
 * metafile and record index passed to it.
 */
package app.vm.ops;

import app.render.state.LayerCanvas;
import app.lib.core.base.render.engine.exceptions.PlaybackException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.lib.core.base.render.engine.shapes.ShapeCommand;

public final class OpPushFrame extends ShapeCommand {
    public OpPushFrame() {
    }

    @Override
    public final void apply(LayerCanvas canvas, Metafile metafile,
            int index) throws PlaybackException {
        canvas.endPath();
    }

    @Override
    public final int opcode() {
        return 0x44;
    }
}
