/*
 * Close-path record, type 0x40: it carries only BoundsRecord's data, and when drawn it ignores the
 * bounds and asks the canvas to close the current path.
 */
package app.drawing.records;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class ClosePathRecord extends BoundsRecord {

  @Override
  protected final void play( final LayerCanvas canvas,
                               final Metafile parent,
                               final int nod )
      throws MappingException
  {
    canvas.strokePath();
  }

  @Override
  public final int getType(){
    return 0x40;
  }
}
