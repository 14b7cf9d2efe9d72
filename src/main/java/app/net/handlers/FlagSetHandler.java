/*
 * Sets a renderer flag from a reference element: the reference is converted to an image record and
 * passed to setCompositeMode with 1 when bit 13 of the element is set, else 0.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.drawing.convert.CommonConverter;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.ReferenceField;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import imaging.tiff.handlers.TagHandler;

public class FlagSetHandler implements TagHandler {
  @Override public void handle(final Element2 element, final LayerCanvas canvas, final Metafile metafile)
      throws MappingException {
    // Any element other than a ReferenceField makes this cast throw ClassCastException.
    final ReferenceField conditionedTransform = (ReferenceField) element;
    canvas.getTarget().setCompositeMode(CommonConverter.toImageRecord(conditionedTransform.getReference()),
        (conditionedTransform.isBit13Set() ? 1 : 0));
  }
}
