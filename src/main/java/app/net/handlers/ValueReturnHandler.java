/*
 * Passes the value that readLowBits12 returns from a ShortMaskField element to the renderer's
 * setCapStyle; nothing else in the element is used.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.ShortMaskField;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import imaging.tiff.handlers.TagHandler;

public class ValueReturnHandler implements TagHandler {
  @Override public void handle(final Element2 element, final LayerCanvas canvas, final Metafile metafile)
      throws MappingException {
    // Any element other than a ShortMaskField makes this cast throw ClassCastException.
    final ShortMaskField drawTextLong = (ShortMaskField) element;
    canvas.getTarget().setCapStyle(drawTextLong.readLowBits12());
  }
}
