/*
 * Texture-paint step that draws a circle at the point built from its transform rectangle.
 */
package graphics.render;

import app.canvas.RenderContext;
import app.canvas.TransformedPaint;
import app.render.geometry.GeometryFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public class TransformRenderer extends AbstractRenderStep {
   /**
    * Owned rectangle: applyTransform copies into it instead of keeping the caller's object, so
    * later edits to the argument have no effect here.
    */
   private RectangleF transform = new RectangleF();

   public void applyTransform(final RectangleF transform) {
      transform.copyTo(this.transform);
   }

   public RectangleF getTransform() {
      return this.transform;
   }

   @Override
   protected final void drawContent(final RenderContext target, final TransformedPaint eff) {
      target.fillEllipse(eff, GeometryFactory.createPoint(this.transform));
   }
}
