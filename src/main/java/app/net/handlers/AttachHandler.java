/*
 * Strokes a stored path with a stored pen. It looks up two layer slots, converts the pen and the
 * path into canvas types, and hands both to drawPath. Both slots must have been filled earlier
 * with the matching types.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.drawing.convert.PathConverter;
import app.drawing.convert.PenConverter;
import imaging.tiff.handlers.TagHandler;
import app.errors.MappingException;
import app.canvas.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PaddedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenShape;
import app.geom.path.ShapePath;
import app.bits.fields.BoundedIntField;
import app.bits.fields.Element2;

public class AttachHandler implements TagHandler {

    @Override
    public void handle(final Element2 element, final LayerCanvas ctx, final Metafile wmf)
            throws MappingException {
        final BoundedIntField cmd = (BoundedIntField) element;

        // The pen index is the field's whole value, with no mask, while the path index below is
        // only its low byte.
        final int penId = cmd.getValue();
        final PenShape wb = (PenShape) ctx.getLayer(penId);

        final int brushId = cmd.getFlagsLow() & 0xFF;
        // The slot found through the low byte must hold a PaddedBlock, or this cast throws before
        // anything is drawn.
        final PaddedBlock path = (PaddedBlock) ctx.getLayer(brushId);

        final Pen pen = PenConverter.convertPen(wb);
        final ShapePath geo = PathConverter.toPathData(path);

        ctx.getTarget().drawPath(pen, geo);
    }
}
