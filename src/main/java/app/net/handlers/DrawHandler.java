/*
 * Draws an arc by reading a pen from a stored layer slot and a bounding rectangle from the field's
 * buffer. The field's rate and angle are passed through to drawPie unchanged.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.drawing.convert.PenConverter;
import imaging.tiff.handlers.TagHandler;
import app.errors.MappingException;
import app.points.ShapeConverter;
import app.canvas.FloatRect;
import app.canvas.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenShape;
import app.bits.fields.AngleField;
import app.bits.fields.Element2;

public class DrawHandler implements TagHandler {

    @Override
    public void handle(final Element2 element, final LayerCanvas ctx, final Metafile wmf)
            throws MappingException {
        final AngleField cmd = (AngleField) element;

        // Masking gives a slot index in 0..255 even when the low byte is negative; for example, -1
        // selects slot 255.
        final int penId = cmd.getFlagsLow() & 0xFF;
        // A slot that holds something other than a PenShape makes this cast throw.
        final PenShape wb = (PenShape) ctx.getLayer(penId);
        final Pen pen = PenConverter.convertPen(wb);

        final FloatRect rect = ShapeConverter.convertShape(cmd.getBuffer());

        ctx.getTarget().drawPie(pen, rect, cmd.getRate(), cmd.getAngle());
    }
}
