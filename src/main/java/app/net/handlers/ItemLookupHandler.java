/*
 * Looks up an item in the renderer: ShapeConverter turns the element's buffer into a shape, which
 * goes to setTextMode with the element's byte value masked to 0..255.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.errors.MappingException;
import app.bits.fields.BufferedByteField;
import app.bits.fields.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.points.ShapeConverter;
import imaging.tiff.handlers.TagHandler;

public class ItemLookupHandler implements TagHandler {
  @Override public void handle(final Element2 element, final LayerCanvas canvas, final Metafile metafile)
      throws MappingException {
    final BufferedByteField shortRectangle = (BufferedByteField) element;
    // The mask turns a value such as -128 into 128, so the key is never negative.
    canvas.getTarget().setTextMode(ShapeConverter.convertShape(shortRectangle.getBuffer()),
        shortRectangle.getByteValue() & 0xFF);
  }
}
