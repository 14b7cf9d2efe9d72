/*
 * Color-command record for opcode 18 that, when executed, hands its inherited value to the
 * canvas's setBackgroundMode, leaving the document untouched.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import codec.records.ColorCommand;

public final class FillPathOp extends ColorCommand {

    @Override
    public final int getType() {
        return 18;
    }

    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth)
            throws MappingException {
        stateMachine.setBackgroundMode(this.value);
    }
}
