/*
 * Resets the canvas target to the default state that the target itself supplies, and ignores the
 * element.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import imaging.tiff.handlers.TagHandler;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;

public class ResetHandler implements TagHandler {

    @Override
    public void handle(final Element2 element, final LayerCanvas ctx, final Metafile wmf)
            throws MappingException {
        // The element is never cast or read, so any element type is accepted by this handler.
        ctx.getTarget().resetTo(ctx.getTarget().getDefaultState());
    }
}
