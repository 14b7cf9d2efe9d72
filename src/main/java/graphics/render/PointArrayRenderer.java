/*
 * Pen-based pass that fills the shape outlined by the stored point array, converted as a whole by
 * CoordinateConverter.convertAll.
 */
package graphics.render;

import app.canvas.Pen;
import app.canvas.RenderContext;
import app.render.geometry.CoordinateConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class PointArrayRenderer extends RenderPass {
   private MutablePoint[] points;

   /**
    * The array is kept by reference, so changes made to it after setting show up in the next
    * render.
    */
   public void setPoints(final MutablePoint[] points) {
      this.points = points;
   }

   public MutablePoint[] getPoints() {
      return this.points;
   }

   @Override
   protected final void execute(final RenderContext target, final Pen pen) {
      target.fillShape(pen, CoordinateConverter.convertAll(this.points));
   }
}
