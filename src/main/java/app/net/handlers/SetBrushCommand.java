/*
 * Draws a span by converting the pen layer selected by the slot's low flag byte and the rectangle
 * held in the slot, then passing both to the target.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import app.render.state.LayerCanvas;
import app.drawing.convert.PenConverter;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.ValueSlot;
import app.canvas.FloatRect;
import app.canvas.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenShape;
import app.points.ShapeConverter;

public class SetBrushCommand implements TagHandler {
    @Override
    public void handle(Element2 item, LayerCanvas canvas, Metafile wmf) throws MappingException {
        ValueSlot slot = (ValueSlot) item;
        // The index is masked to its low byte, so the layer found there must be a PenShape or the
        // cast fails.
        PenShape param = (PenShape) canvas.getLayer(slot.getFlagsLow() & 255);
        Pen pen = PenConverter.convertPen(param);
        FloatRect rect = ShapeConverter.convertShape(slot.getSlot());
        canvas.getTarget().drawEllipse(pen, rect);
    }
}
