/*
 * Outlines a closed curve element: the pen comes from the canvas layer table at the element's
 * index, and the converted points go with the element's weight, the curve's tension, to the
 * target's drawClosedCurve.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.drawing.convert.PenConverter;
import app.errors.MappingException;
import app.bits.fields.Curve;
import app.bits.fields.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenShape;
import app.points.PointConverter;
import imaging.tiff.handlers.TagHandler;

public class ArrayFillHandler implements TagHandler {
  @Override public void handle(final Element2 element, final LayerCanvas canvas, final Metafile metafile)
      throws MappingException {
    final Curve poly = (Curve) element;
    // Masking keeps the index in 0..255, so an index of -1 reads layer 255.
    final PenShape pen = (PenShape) canvas.getLayer(poly.getFlagsLow() & 0xFF);
    canvas.getTarget().drawClosedCurve(PenConverter.convertPen(pen),
        PointConverter.convertArray(poly.getItems(), poly.isFlag11(), true),
        poly.getWeight(), 0);
  }
}
