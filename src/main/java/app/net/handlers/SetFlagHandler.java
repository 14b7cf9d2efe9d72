/*
 * Sets the target's scale and offset together, along with a mode that is taken from one bit of the
 * record.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import imaging.tiff.handlers.TagHandler;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;
import app.bits.fields.FloatPairRecord;

public class SetFlagHandler implements TagHandler {

    @Override
    public void handle(final Element2 element, final LayerCanvas ctx, final Metafile wmf)
            throws MappingException {
        final FloatPairRecord cmd = (FloatPairRecord) element;

        // The mode is always 0 or 1: if bit 13 is set it is 1, and if it is clear it is 0.
        final int modeId = cmd.isBit13Set() ? 1 : 0;
        ctx.getTarget().setSpacing(cmd.getScale(), cmd.getOffset(), modeId);
    }
}
