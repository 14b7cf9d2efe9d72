/*
 * Assigns a shape group to a renderer slot: the ItemList at the element's layer index is converted
 * by ShapeTreeConverter and assigned to the slot named by the element's value.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.drawing.convert.ShapeTreeConverter;
import app.errors.MappingException;
import app.bits.fields.ByteField;
import app.bits.fields.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ItemList;
import imaging.tiff.handlers.TagHandler;

public class SlotAssignHandler implements TagHandler {
  @Override public void handle(final Element2 element, final LayerCanvas canvas, final Metafile metafile)
      throws MappingException {
    final ByteField byteField = (ByteField) element;
    // Index and value are both masked to 0..255, so a value of -2 selects slot 254.
    canvas.getTarget().setCompositeRule(ShapeTreeConverter.convertGroup((ItemList) canvas.getLayer(byteField.getFlagsLow() & 0xFF)),
        byteField.getValue() & 0xFF);
  }
}
