/*
 * Handles one record by splitting a single float field into an integer and a float and handing
 * both to the canvas target, which has no other input from this record.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import imaging.tiff.handlers.TagHandler;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.bits.fields.Element2;
import app.bits.fields.FloatField;

public class ParamSetHandler implements TagHandler {

    @Override
    public void handle(final Element2 element, final LayerCanvas ctx, final Metafile wmf)
            throws MappingException {
        final FloatField cmd = (FloatField) element;

        final int brushId = cmd.getBitsValue();
        final float param = cmd.getValue();

        // The integer from the field's bits goes to setStrokeStyle first, then the float goes to
        // setMiterLimit, so every record makes both calls in this order.
        ctx.getTarget().setStrokeStyle(brushId);
        ctx.getTarget().setMiterLimit(param);
    }
}
