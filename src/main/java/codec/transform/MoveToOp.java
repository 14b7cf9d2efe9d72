/*
 * Rectangle-command record for opcode 27 that, when executed, passes the x and y of its inherited
 * point to the canvas's moveToPoint.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.drawing.records.RectCommand;

public final class MoveToOp extends RectCommand {

    @Override
    public final int getType() {
        return 27;
    }

    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth)
            throws MappingException {
        stateMachine.moveToPoint(this.point.x, this.point.y);
    }
}
