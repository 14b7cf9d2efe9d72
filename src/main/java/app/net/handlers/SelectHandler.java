/*
 * Passes the record's integer value to the canvas's restoreState, so which saved state comes back
 * depends entirely on that value.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import imaging.tiff.handlers.TagHandler;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;
import app.bits.fields.IntWrapperField;

public class SelectHandler implements TagHandler {

    @Override
    public void handle(final Element2 element, final LayerCanvas ctx, final Metafile wmf)
            throws MappingException {
        final IntWrapperField cmd = (IntWrapperField) element;
        // No range check is made here, so any value the field holds goes straight to restoreState.
        ctx.restoreState(cmd.getValue());
    }
}
