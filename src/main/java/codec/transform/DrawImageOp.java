/*
 * Color-command record for opcode 19 whose execution forwards the inherited value to the canvas's
 * setPolyFillMode, leaving the document untouched.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import codec.records.ColorCommand;

public final class DrawImageOp extends ColorCommand {

    @Override
    public final int getType() {
        return 19;
    }

    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth)
            throws MappingException {
        stateMachine.setPolyFillMode(this.value);
    }
}
