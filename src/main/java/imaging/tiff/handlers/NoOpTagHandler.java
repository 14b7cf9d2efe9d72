/*
 * Implements the tag handler by accepting the element, layer and metafile and doing nothing, so it
 * never changes state or throws.
 */
package imaging.tiff.handlers;

import app.bits.fields.Element2;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.render.state.LayerCanvas;

public class NoOpTagHandler implements TagHandler {

  @Override
  public void handle(Element2 element, LayerCanvas layer, Metafile metafile) throws MappingException {
    //ignore
  }
}
