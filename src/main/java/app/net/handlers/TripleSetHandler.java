/*
 * Sets the renderer's scale and offset from a FloatPairField2 element, with a third argument that
 * is 1 when the element's bit 13 is set and 0 when it is clear.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.FloatPairField2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import imaging.tiff.handlers.TagHandler;

public class TripleSetHandler implements TagHandler {
  @Override public void handle(final Element2 element, final LayerCanvas canvas, final Metafile metafile)
      throws MappingException {
    final FloatPairField2 shortPoints = (FloatPairField2) element;
    canvas.getTarget().advance(shortPoints.getScale(), shortPoints.getOffset(),
        shortPoints.isBit13Set() ? 1 : 0);
  }
}
