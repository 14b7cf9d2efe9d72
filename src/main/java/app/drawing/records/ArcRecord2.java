/*
 * Draws a chord from ArcBaseRecord's geometry using the canvas state's current angle. The chord is
 * filled, and outlined only when stroking is on.
 */
package app.drawing.records;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.geom.Arc2D;

public final class ArcRecord2 extends ArcBaseRecord {

  @Override
  protected final void play( final LayerCanvas canvas,
                            final Metafile parent,
                            final int nod ) throws MappingException
  {
    // Arc2D.CHORD closes the arc with the straight segment joining its two ends.
    final Arc2D.Float shape = createArc(canvas.getState().getArcDirection(),
                                        Arc2D.CHORD);

    canvas.fillShape(shape);
    if( canvas.hasPen() ){
    	canvas.addShape(shape);
    }
  }

  @Override
  public final int getType(){
    return 0x2e;
  }
}
