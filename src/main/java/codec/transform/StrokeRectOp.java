/*
 * Record for opcode 11 that, when executed, hands its inherited reader object to the canvas's
 * setViewportExtent, as PaintOp does for setWindowExtent.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class StrokeRectOp extends LongCodec {

    @Override
    public final int getType() {
        return 11;
    }

    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth)
            throws MappingException {
        stateMachine.setViewportExtent(this.reader);
    }
}
