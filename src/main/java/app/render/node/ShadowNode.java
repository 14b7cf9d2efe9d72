/*
 * Produces a paint either by handing off to the inherited conversion when the shared parameters
 * already carry a source, or by drawing the parameters' binding offscreen. In that second path the
 * binding's target rectangle is mapped with a Y-flipping matrix onto a marker sized in points,
 * rendered through a scene group, rasterised by renderBitmap, stored back on the parameters as an
 * image, and only then turned into a paint by buildTransform.
 */
package app.render.node;

import canvas.model.Units;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import app.model.Binding;
import app.chart.layout.PointMarker;
import app.canvas.AbstractImageWriter;
import app.canvas.RenderContext;
import app.canvas.BitmapImage;
import app.canvas.FloatSize;
import app.array2.MathOps;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;
import app.image.convert.PixelConverter;
import app.model3.GraphicsState;
import app.geometry.path.GraphicsRenderer;
import app.ui.scene.ProviderRegistry;
import app.ui.scene.SceneGroup;

public class ShadowNode extends ProfileConverter {
   private final copying.Copier factory;

   public ShadowNode(GraphicsState state, Matrix matrix, Point3 origin, copying.Copier factory) {
      super(state, matrix, origin);
      this.factory = factory;
   }

   private static AbstractImageWriter renderBitmap(PointMarker marker) {
      // Only the rendering context is released here; the returned bitmap belongs to the caller,
      // which disposes it after use.
      BitmapImage bitmap = new BitmapImage(marker.getRoundedX() - 1, marker.getRoundedY() - 1);
      RenderContext context = RenderContext.fromBitmap(bitmap);

      try {
         context.setInterpolation(4);
         context.setStrokeStyle(3);
         FloatSize size = marker.getPoint();
         (new GraphicsRenderer()).renderFitted(marker, size, context, -1.0F, -1.0F, size.getWidth(), size.getHeight());
      } finally {
         context.dispose();
      }

      return bitmap;
   }

   @Override
   public Paint2 createNode(RectangleF bounds) {
      if (this.params.getColorSpace() != null) {
         return super.createNode(bounds);
      } else {
         Binding binding = this.params.getPaint();
         RectangleF target = binding.getTarget();
         PointMarker marker = new PointMarker(
            (float)Units.pixelsToPointsAt((double)MathOps.absFloat(target.getWidth()), 1.0), (float)Units.pixelsToPointsAt((double)MathOps.absFloat(target.getHeight()), 1.0)
         );
         // The scale is signed: the marker uses absolute sizes, but the divisor keeps the target's
         // sign, so a negative width also mirrors X.
         float scaleX = marker.getX() / target.getWidth();
         float scaleY = marker.getY() / target.getHeight();
         Matrix matrix = new Matrix();
         // move the target to the origin and flip the Y axis
         matrix.translate(-target.getLeft(), -target.getTop() - target.getHeight(), 1);
         // Example: a target 10 high maps its bottom edge to y 0 and its top edge to y = marker
         // height.
         matrix.scale(scaleX, -scaleY, 1);
         // The group must enter the matrix before the renderer draws into it, and its children are
         // refreshed before being read out as a paint.
         SceneGroup group = new SceneGroup(this.sink, this.factory);
         group.enterGroup(matrix);
         ProviderRegistry.createRenderer(binding).render(group);
         group.refreshChildren();
         marker.addChild(group.getPrunedStream());
         AbstractImageWriter image = renderBitmap(marker);

         Paint2 result;
         try {
            // The image goes onto the shared parameters before buildTransform runs, and both uses
            // finish before the finally block disposes it.
            this.params.setColorSpace(PixelConverter.encode(image));
            result = this.buildPaint(image, bounds);
         } finally {
            image.dispose();
         }

         return result;
      }
   }
}
