/*
 * Playback command with opcode 0x3d whose apply step closes the canvas's current path if one is
 * open, ignoring the metafile and record index.
 */
package app.vm.ops;

import app.render.state.LayerCanvas;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class OpPopFrame extends ShapeCommand {
    public OpPopFrame() {
    }

    @Override
    protected final void play(LayerCanvas canvas, Metafile metafile,
            int index) throws MappingException {
        canvas.closePathIfOpen();
    }

    @Override
    public final int getType() {
        return 0x3d;
    }
}
