/*
 * Wraps a ColorOverlay as a ColoredShape and forwards every width, height and color read to it.
 */
package imaging.sdk.psd.core.fill;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import app.effect.shadow.ColorOverlay;

public final class ColorSwatch implements ColoredShape {
   private ColorOverlay overlay = new ColorOverlay();

   public ColorSwatch() {
      // Every new swatch starts with a midpoint of 50.
      this.overlay.setMidpoint(50);
   }

   public static ColorSwatch create(Color2 color, int location, int midpoint) {
      ColorSwatch swatch = new ColorSwatch();
      // Stores the result of color.copy() rather than the caller's object.
      swatch.overlay.setColor(color.copy());
      swatch.overlay.setLocation(location);
      swatch.overlay.setMidpoint(midpoint);
      return swatch;
   }

   @Override
   public final int getWidth() {
      return this.overlay.getWidth();
   }

   @Override
   public final int getHeight() {
      return this.overlay.getHeight();
   }

   @Override
   public final Color2 getColor() {
      // The value is read from the overlay on each call and is never cached here.
      return this.overlay.getColor();
   }
}
