/*
 * Playback command with opcode 0x41 whose apply step trims the canvas's current path; the metafile
 * and record index arguments are not used.
 */
package app.vm.ops;

import app.render.state.LayerCanvas;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class OpClearFrame extends ShapeCommand {
    public OpClearFrame() {
    }

    @Override
    protected final void play(LayerCanvas canvas, Metafile metafile,
            int index) throws MappingException {
        canvas.trimPath();
    }

    @Override
    public final int getType() {
        return 0x41;
    }
}
