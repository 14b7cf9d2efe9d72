/*
 * Color-command record for opcode 22 whose execution forwards the inherited value field to the
 * canvas's setTextAlign.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import codec.records.ColorCommand;

public final class StrokeOp extends ColorCommand {

    @Override
    public final int getType() {
        return 22;
    }

    /**
     * Ignores document and depth; only the canvas state changes.
     */
    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth)
            throws MappingException {
        stateMachine.setTextAlign(this.value);
    }
}
