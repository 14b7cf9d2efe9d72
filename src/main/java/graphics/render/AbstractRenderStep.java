/*
 * Template step for effects that draw with a texture paint. The process method builds the paint
 * from the stored ScaleSettings through PdfUtils.createHandler, passes it to the subclass's
 * drawContent, and then disposes it. The image and bitmap arguments are ignored.
 */
package graphics.render;

import app.canvas.Bitmap2;
import app.canvas.RenderContext;
import app.canvas.TransformedPaint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import pdf.graphics.PdfUtils;

public abstract class AbstractRenderStep extends RasterEffectBase {
   private ScaleSettings step;

   public void setStep(final ScaleSettings step) {
      this.step = step;
   }

   @Override
   protected final void process(
         final AbstractRasterImage abstractImage,
         final Bitmap2 graphics,
         final RenderContext target) {
      final TransformedPaint paint = PdfUtils.createHandler(this.step);
      try {
         this.drawContent(target, paint);
      } finally {
         // The null check means a null paint from createHandler skips disposal, though drawContent
         // has already received that null.
         if (paint != null) {
            paint.dispose();
         }
      }
   }

   public ScaleSettings getStep() {
      return this.step;
   }

   protected abstract void drawContent(RenderContext target, TransformedPaint paint);
}
