/*
 * Color-command record for opcode 17 whose execution passes its inherited value to the canvas's
 * setMapMode, with document and depth unused.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import codec.records.ColorCommand;

public final class SaveOp extends ColorCommand {

    @Override
    public final int getType() {
        return 17;
    }

    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth)
            throws MappingException {
        stateMachine.setMapMode(this.value);
    }
}
