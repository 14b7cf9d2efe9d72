/*
 * Playback command with opcode 0x3d whose apply step closes the canvas's current path if one is
 * open, ignoring the metafile and record index.
 */
package app.vm.ops;

import app.render.state.LayerCanvas;
import app.lib.core.base.render.engine.exceptions.PlaybackException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.lib.core.base.render.engine.shapes.ShapeCommand;

public final class OpPopFrame extends ShapeCommand {
    public OpPopFrame() {
    }

    @Override
    public final void apply(LayerCanvas canvas, Metafile metafile,
            int index) throws PlaybackException {
        canvas.closePathIfOpen();
    }

    @Override
    public final int opcode() {
        return 0x3d;
    }
}
