/*
 * A Measurable backed by a FillEffect, forwarding every weight, count and index read to it.
 */
package imaging.sdk.psd.core.fill;

import app.effect.shadow.FillEffect;

public final class ScaledSwatch implements Measurable {
   private FillEffect model = new FillEffect();

   public ScaledSwatch() {
      // Every new swatch starts with a blend mode of 50.
      this.model.setBlendMode(50);
   }

   public static ScaledSwatch create(double opacity, int location, int blendMode) {
      ScaledSwatch swatch = new ScaledSwatch();
      // Opacity and location go to the model first, and the given blend mode is written
      // afterwards.
      swatch.model.setOpacity(opacity);
      swatch.model.setLocation(location);
      swatch.model.setBlendMode(blendMode);
      return swatch;
   }

   @Override
   public final double getWeight() {
      // Values are read from the model on each call and are never cached here.
      return this.model.getWeight();
   }

   @Override
   public final int getCount() {
      return this.model.getCount();
   }

   @Override
   public final int getIndex() {
      return this.model.getIndex();
   }
}
