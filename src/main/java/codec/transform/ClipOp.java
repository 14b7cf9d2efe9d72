/*
 * Shape-command record for opcode 33 whose execution calls the canvas's pushState with no
 * arguments, so none of the record's own data reaches the canvas.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.vm.ops.ShapeCommand;

public final class ClipOp extends ShapeCommand {

    @Override
    public final int getType() {
        return 33;
    }

    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth)
            throws MappingException {
        stateMachine.pushState();
    }
}
