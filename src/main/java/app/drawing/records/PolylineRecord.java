/*
 * Polyline record, type 0x06: it passes the points read by PolyPointsRecord unchanged to the
 * canvas's drawPolyline.
 */
package app.drawing.records;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class PolylineRecord extends PolyPointsRecord {

  @Override
  protected final void play( final LayerCanvas canvas,
                               final Metafile parent,
                               final int nod ) throws MappingException
  {
    // After readBody, points is never null, though it is empty when the stored count was zero.
    canvas.polylineAll(points);
  }

  @Override
  public final int getType(){
    return 0x06;
  }
}
