/*
 * Draws an ellipse inscribed in the bounds inherited from BoundsRecord. It is always filled and
 * outlined only when the canvas is stroking.
 */
package app.drawing.records;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.geom.Ellipse2D;

public final class EllipseRecord extends BoundsRecord {

  @Override
  protected final void play( final LayerCanvas canvas,
                               final Metafile parent,
                               final int nod ) throws MappingException
  {
    // Ellipse2D takes the bounding box, so square bounds of width 10 give a circle of diameter 10.
    final Ellipse2D.Float shape =
        new Ellipse2D.Float( bounds.x, bounds.y, bounds.width, bounds.height );

    canvas.fillShape(shape);
    if( canvas.hasPen() ){
      canvas.addShape(shape);
    }
  }

  @Override
  public final int getType(){
    return 0x2a;
  }
}
