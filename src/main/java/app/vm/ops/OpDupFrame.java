/*
 * Playback command with opcode 0x3b that begins a new path on the canvas; unlike its siblings, the
 * class and its methods are not final.
 */
package app.vm.ops;

import app.render.state.LayerCanvas;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public class OpDupFrame extends ShapeCommand {
    public OpDupFrame() {
    }

    @Override
    protected void play(LayerCanvas canvas, Metafile metafile,
            int index) throws MappingException {
        canvas.beginPath();
    }

    @Override
    public int getType() {
        return 0x3b;
    }
}
