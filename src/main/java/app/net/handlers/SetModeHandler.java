/*
 * Sets the target's mode from a six-bit value read from the record.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import imaging.tiff.handlers.TagHandler;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;
import app.bits.fields.ModeBits6Reader;

public class SetModeHandler implements TagHandler {

    @Override
    public void handle(final Element2 element, final LayerCanvas ctx, final Metafile wmf)
            throws MappingException {
        final ModeBits6Reader cmd = (ModeBits6Reader) element;
        // Masking to a byte keeps the mode non-negative and at most 255, whatever readBits6
        // returns.
        final int uiMode = cmd.readBits6() & 0xFF;
        ctx.getTarget().setJoinStyle(uiMode);
    }
}
