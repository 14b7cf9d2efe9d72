/*
 * Passes the record's count to the canvas's pushState and does nothing else.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import imaging.tiff.handlers.TagHandler;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.CountField;
import app.bits.fields.Element2;

public class SetIdHandler implements TagHandler {

    @Override
    public void handle(final Element2 element, final LayerCanvas ctx, final Metafile wmf)
            throws MappingException {
        final CountField cmd = (CountField) element;
        // The count is passed through unchanged, with no range check.
        ctx.pushState(cmd.getCount());
    }
}
