/*
 * Path-command record for opcode 12 that, when executed, passes its inherited point object whole
 * to the canvas's setViewportOrigin.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.drawing.records.RectCommand;

public final class DrawLineOp extends RectCommand {

    @Override
    public final int getType() {
        return 12;
    }

    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth)
            throws MappingException {
        stateMachine.setViewportOrigin(this.point);
    }
}
