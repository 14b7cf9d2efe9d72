/*
 * A three-int handler that keeps a width, a height and two point buffers. Its accept call takes no
 * action on the values it receives.
 */
package app.geometry.matrix;

import app.geometry.ThreeIntHandler;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class ColorSampleSink implements ThreeIntHandler {
   private MutablePoint firstBuffer = new MutablePoint();
   private MutablePoint secondBuffer = new MutablePoint();
   private float width;
   private float height;

   public ColorSampleSink(float width, float height) {
      this.width = width;
      this.height = height;
   }

   @Override
   public final void accept(int first, int second, int third) {
   }
}
