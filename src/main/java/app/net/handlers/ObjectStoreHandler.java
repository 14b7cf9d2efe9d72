/*
 * Stores a path in a renderer slot: the PaddedBlock at the element's layer index becomes path data
 * and is stored under the element's slot number.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.drawing.convert.PathConverter;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.Tint;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PaddedBlock;
import imaging.tiff.handlers.TagHandler;

public class ObjectStoreHandler implements TagHandler {
  @Override public void handle(final Element2 element, final LayerCanvas canvas, final Metafile metafile)
      throws MappingException {
    final Tint pushPath = (Tint) element;
    // Index and slot are each masked to 0..255, so a slot of -1 stores under 255.
    canvas.getTarget().clipShape(PathConverter.toPathData((PaddedBlock) canvas.getLayer(pushPath.getFlagsLow() & 0xFF)),
        pushPath.getTintIndex() & 0xFF);
  }
}
