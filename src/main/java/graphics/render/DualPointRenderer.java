/*
 * Pen-based pass that draws a line pair between two owned points, each converted by
 * CoordinateConverter just before drawing.
 */
package graphics.render;

import app.canvas.Pen;
import app.canvas.RenderContext;
import app.render.geometry.CoordinateConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class DualPointRenderer extends RenderPass {
   private MutablePoint first = new MutablePoint();
   private MutablePoint second = new MutablePoint();

   /**
    * Copies the argument's coordinates into the owned first point; the argument itself is not
    * kept.
    */
   public void copyFirstTo(final MutablePoint _scratch) {
      _scratch.copyTo(this.first);
   }

   public MutablePoint getFirst() {
      return this.first;
   }

   /**
    * Same for the second point: the argument's coordinates are copied into the owned field.
    */
   public void copySecondTo(final MutablePoint _pt2) {
      _pt2.copyTo(this.second);
   }

   public MutablePoint getSecond() {
      return this.second;
   }

   @Override
   protected final void execute(final RenderContext target, final Pen pen) {
      target.drawLinePair(
            pen, CoordinateConverter.convert(this.first), CoordinateConverter.convert(this.second));
   }
}
