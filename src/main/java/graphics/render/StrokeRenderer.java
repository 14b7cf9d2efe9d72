/*
 * Draws a point sequence using a raster renderer made from the paint image. The transform
 * rectangle is passed as a point, along with the integer width. The setters keep the points array
 * and paint by reference, while applyTransform copies into an owned rectangle. Without a clip the
 * draw goes through drawOval; with one it goes through drawImage, with the clip converted by
 * PdfUtils.getDictionary.
 */
package graphics.render;

import app.canvas.AbstractImageWriter;
import app.canvas.Bitmap2;
import app.render.geometry.RasterRenderer;
import app.canvas.RenderContext;
import app.render.geometry.CoordinateConverter;
import app.render.geometry.GeometryFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathJoiner;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import pdf.graphics.PdfUtils;

public class StrokeRenderer extends RasterEffectBase {
   private PathJoiner clip;
   private MutablePoint[] points;
   private Image2 paint;
   private int width;
   /**
    * Owned instance that is never reassigned; getTransform returns it so callers can edit it in
    * place.
    */
   private RectangleF transform = new RectangleF();

   public PathJoiner getClip() {
      return this.clip;
   }

   public void applyTransform(final RectangleF transform) {
      transform.copyTo(this.transform);
   }

   @Override
   protected final void process(
         final AbstractRasterImage abstractImage,
         final Bitmap2 graphics,
         final RenderContext target) {
      final AbstractImageWriter handler = RasterRenderer.fromImage(this.paint);

      try {
         // The clip only selects which draw call is used; points and paint are read directly, so
         // they must be set before processing.
         if (this.clip == null) {
            target.drawOval(handler, CoordinateConverter.convertAll(this.points), GeometryFactory.createPoint(this.transform), this.width);
         } else {
            target.drawImage(handler, CoordinateConverter.convertAll(this.points), GeometryFactory.createPoint(this.transform), this.width, PdfUtils.getDictionary(this.clip));
         }
      } finally {
         // Sits in finally so the renderer is released even when drawing throws.
         handler.dispose();
      }
   }

   public void setPoints(final MutablePoint[] points) {
      this.points = points;
   }

   public RectangleF getTransform() {
      return this.transform;
   }

   public void setPaint(final Image2 paint) {
      this.paint = paint;
   }

   public void setWidth(final int _width) {
      this.width = _width;
   }

   public Image2 getPaint() {
      return this.paint;
   }

   public MutablePoint[] getPoints() {
      return this.points;
   }

   public void setClip(final PathJoiner _clip) {
      this.clip = _clip;
   }

   public int getWidth() {
      return this.width;
   }
}
