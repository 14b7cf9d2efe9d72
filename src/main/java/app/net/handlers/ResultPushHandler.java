/*
 * Converts the reference carried by an ObjectField element into an image record and applies it as
 * a command; unlike most handlers here it calls the canvas itself, not its renderer.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.drawing.convert.CommonConverter;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.ObjectField;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import imaging.tiff.handlers.TagHandler;

public class ResultPushHandler implements TagHandler {
  @Override public void handle(final Element2 element, final LayerCanvas canvas, final Metafile metafile)
      throws MappingException {
    canvas.applyCommand(CommonConverter.toImageRecord(((ObjectField) element).getReference()));
  }
}
