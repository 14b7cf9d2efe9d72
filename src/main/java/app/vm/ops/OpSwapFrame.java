/*
 * Playback command with opcode 0x3c that ends the canvas's path mode, keeping the path for the
 * fill, stroke or clip record that follows; its arguments go unused.
 */
package app.vm.ops;

import app.render.state.LayerCanvas;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class OpSwapFrame extends ShapeCommand {
    public OpSwapFrame() {
    }

    @Override
    protected final void play(LayerCanvas canvas, Metafile metafile,
            int index) throws MappingException {
        canvas.stopPathMode();
    }

    @Override
    public final int getType() {
        return 0x3c;
    }
}
