/*
 * Color record for opcode 25 that, when executed, sets the canvas background to the color ColorBase
 * decoded from its four-byte payload.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class SetBrushOp extends ColorBase {

    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth)
            throws MappingException {
        stateMachine.setBackgroundColor(this.color);
    }

    @Override
    public final int getType() {
        return 25;
    }
}
