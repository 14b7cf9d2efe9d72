/*
 * Releases the renderer slot whose number readBits6 reads from a StatusBits6Reader element, masked
 * to 0..255 before it reaches setStrokeWidth.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.StatusBits6Reader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import imaging.tiff.handlers.TagHandler;

public class ReleaseHandler implements TagHandler {
  @Override public void handle(final Element2 element, final LayerCanvas canvas, final Metafile metafile)
      throws MappingException {
    canvas.getTarget().setStrokeWidth(((StatusBits6Reader) element).readBits6() & 0xFF);
  }
}
