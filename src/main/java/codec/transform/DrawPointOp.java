/*
 * Path-command record for opcode 13 that, when executed, unpacks its inherited point into x and y
 * and passes them to the canvas's setOffset.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.drawing.records.RectCommand;

public final class DrawPointOp extends RectCommand {

    @Override
    public final int getType() {
        return 13;
    }

    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth)
            throws MappingException {
        stateMachine.setOffset(this.point.x, this.point.y);
    }
}
