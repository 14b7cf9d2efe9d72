/*
 * EMF+ OffsetClip: moves the clip region by the point element's two offsets.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.FloatPairField;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import imaging.tiff.handlers.TagHandler;

public class DoubleArgCallHandler implements TagHandler {
  @Override public void handle(final Element2 element, final LayerCanvas canvas, final Metafile metafile)
      throws MappingException {
    final FloatPairField metafilePoint = (FloatPairField) element;
    // getSecond goes before getFirst, so the element's second value becomes the horizontal
    // offset; swapping them would transpose the move.
    canvas.offsetClip(Math.round(metafilePoint.getSecond()), Math.round(metafilePoint.getFirst()));
  }
}
