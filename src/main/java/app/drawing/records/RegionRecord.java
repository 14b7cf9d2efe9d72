/*
 * Region record, type 0x5b: it fills all polygons gathered by PolyPolyRecord2 in a single canvas
 * call.
 */
package app.drawing.records;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class RegionRecord extends PolyPolyRecord2 {

  @Override
  protected final void play(LayerCanvas canvas, Metafile parent, int nod)
      throws MappingException {
    canvas.fillPolygons(polygons);
  }

  @Override
  public final int getType() {
    return 0x5b;
  }

}
