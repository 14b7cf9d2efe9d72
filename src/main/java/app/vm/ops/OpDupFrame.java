/*
 * Playback command with opcode 0x3b that begins a new path on the canvas; unlike its siblings, the
 * class and its methods are not final.
 */
package app.vm.ops;

import app.render.state.LayerCanvas;
import app.lib.core.base.render.engine.exceptions.PlaybackException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.lib.core.base.render.engine.shapes.ShapeCommand;

public class OpDupFrame extends ShapeCommand {
    public OpDupFrame() {
    }

    @Override
    public void apply(LayerCanvas canvas, Metafile metafile,
            int index) throws PlaybackException {
        canvas.beginPath();
    }

    @Override
    public int opcode() {
        return 0x3b;
    }
}
