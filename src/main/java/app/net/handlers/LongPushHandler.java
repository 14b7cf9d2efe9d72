/*
 * Passes the element's integer value to the canvas's saveState; the cast requires an IntValueField
 * and throws ClassCastException for any other element.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.IntValueField;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import imaging.tiff.handlers.TagHandler;

public class LongPushHandler implements TagHandler {
  @Override public void handle(final Element2 element, final LayerCanvas canvas, final Metafile metafile)
      throws MappingException {
    canvas.saveState(((IntValueField) element).getValue());
  }
}
