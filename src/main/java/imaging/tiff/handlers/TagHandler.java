/*
 * Contract for code that processes one element against a layer entry and metafile, and that may
 * fail with a mapping exception.
 */
package imaging.tiff.handlers;

import app.bits.fields.Element2;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.render.state.LayerCanvas;

public interface TagHandler {

  void handle(Element2 element, LayerCanvas layer, Metafile image) throws MappingException;

}
