/*
 * Turns the bounds renderer's draw into a clip: a raster renderer from the inherited paint and a
 * segment from the inherited bounds go to clipPath.
 */
package graphics.render;

import app.canvas.AbstractImageWriter;
import app.canvas.Bitmap2;
import app.render.geometry.RasterRenderer;
import app.canvas.RenderContext;
import app.render.geometry.GeometryFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class ClipRenderer extends BoundsRenderer {
   @Override
   protected final void process(final AbstractRasterImage handler, final Bitmap2 src, final RenderContext destX) {
      final AbstractImageWriter destY = RasterRenderer.fromImage(this.getPaint());
      try {
         destX.clipPath(destY, GeometryFactory.createSegment(Rect2.fromBounds(this.getBounds())));
      } finally {
         // Released in finally so a failing clipPath still frees the renderer.
         destY.dispose();
      }
   }
}
