/*
 * Playback command with opcode 0x44 whose apply step ends the canvas's current path, ignoring the
 * metafile and record index passed to it.
 */
package app.vm.ops;

import app.render.state.LayerCanvas;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class OpPushFrame extends ShapeCommand {
    public OpPushFrame() {
    }

    @Override
    protected final void play(LayerCanvas canvas, Metafile metafile,
            int index) throws MappingException {
        canvas.endPath();
    }

    @Override
    public final int getType() {
        return 0x44;
    }
}
