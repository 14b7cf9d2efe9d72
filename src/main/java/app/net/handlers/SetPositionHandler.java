/*
 * Stores the record's payload in a layer slot, which later handlers read with getLayer and cast to
 * the type they expect.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import imaging.tiff.handlers.TagHandler;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;
import app.bits.fields.PayloadField;

public class SetPositionHandler implements TagHandler {

    @Override
    public void handle(final Element2 element, final LayerCanvas ctx, final Metafile wmf)
            throws MappingException {
        final PayloadField cmd = (PayloadField) element;
        // Masking limits the slot to 0..255; for example, an index of 0x1FF becomes slot 255.
        ctx.putLayer(cmd.getIndex() & 0xFF, cmd.getPayload());
    }
}
