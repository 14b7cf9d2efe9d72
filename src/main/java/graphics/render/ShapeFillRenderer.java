/*
 * Fills instead of outlining: a raster renderer made from the inherited paint draws a segment
 * built from the inherited bounds rectangle. Width, clip and transform are ignored.
 */
package graphics.render;

import app.canvas.AbstractImageWriter;
import app.canvas.Bitmap2;
import app.render.geometry.RasterRenderer;
import app.canvas.RenderContext;
import app.render.geometry.GeometryFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class ShapeFillRenderer extends BoundsRenderer {
   @Override
   protected final void process(final AbstractRasterImage abstractImage, final Bitmap2 graphics, final RenderContext target) {
      final AbstractImageWriter handler = RasterRenderer.fromImage(this.getPaint());
      try {
         target.drawRaster(handler, GeometryFactory.createSegment(Rect2.fromBounds(this.getBounds())));
      } finally {
         // Disposal runs even when the draw throws, and it is skipped when the factory yields no
         // renderer.
         if (handler != null) {
            handler.dispose();
         }
      }
   }
}
