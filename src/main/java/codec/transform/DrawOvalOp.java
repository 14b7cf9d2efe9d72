/*
 * Color-command record for opcode 20 whose execution forwards the inherited value to the canvas's
 * setDrawMode, with document and depth unused.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import codec.records.ColorCommand;

public final class DrawOvalOp extends ColorCommand {

    @Override
    public final int getType() {
        return 20;
    }

    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth)
            throws MappingException {
        stateMachine.setDrawMode(this.value);
    }
}
