/*
 * Record for opcode 9 that, when executed, passes its inherited reader value to the canvas's
 * setWindowExtent.
 */
package codec.transform;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import pdf.fonts.support.FontConstants;

public final class PaintOp extends LongCodec {

    @Override
    public final int getType() {
        return 9;
    }

    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth)
            throws MappingException {
        stateMachine.setWindowExtent(this.reader);
    }

    /**
     * Returns the same reader object that execute hands to applyPaint.
     */
    public final FontConstants getPaint() {
        return this.reader;
    }
}
