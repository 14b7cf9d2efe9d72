/*
 * Raster effect that draws from two owned rectangles, bounds and transform, with a paint image and
 * an integer width. ShapeFillRenderer and ClipRenderer override process but reuse its bounds and
 * paint. Without a clip it calls drawImage with both rectangles converted to points. With a clip it
 * turns all eight rectangle values into integers and calls drawRoundRect, passing the clip through
 * PdfUtils.getDictionary.
 */
package graphics.render;

import app.canvas.AbstractImageWriter;
import app.canvas.Bitmap2;
import app.canvas.IntRect;
import app.render.geometry.RasterRenderer;
import app.canvas.RenderContext;
import app.render.geometry.GeometryFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathJoiner;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.arrays.TypeUtil;
import pdf.graphics.PdfUtils;

public class BoundsRenderer extends RasterEffectBase {
   private PathJoiner clip;
   private Image2 paint;
   private int width;
   /**
    * Owned rectangles that are never reassigned: setBounds and applyTransform copy into them, and
    * the getters return them for in-place edits.
    */
   private RectangleF transform = new RectangleF();
   private RectangleF bounds = new RectangleF();

   public PathJoiner getClip() {
      return this.clip;
   }

   public void applyTransform(final RectangleF transform) {
      transform.copyTo(this.transform);
   }

   @Override
   protected void process(
         final AbstractRasterImage abstractImage,
         final Bitmap2 graphics,
         final RenderContext target) {
      final AbstractImageWriter handler = RasterRenderer.fromImage(this.paint);
      try {
         // Only the clipped path needs integer values. Each value gets 0.5 added before
         // TypeUtil.getStringList, so if that conversion truncates, an x of 3.6 becomes 4 while
         // 3.4 becomes 3.
         if (this.clip != null) {
            // integer coordinates of the bounds and the transform rectangle
            final int boundsX = TypeUtil.getStringList(this.bounds.getX() + 0.5);
            final int boundsY = TypeUtil.getStringList(this.bounds.getY() + 0.5);
            final int boundsWidth = TypeUtil.getStringList(this.bounds.getWidth() + 0.5);
            final int boundsHeight = TypeUtil.getStringList(this.bounds.getHeight() + 0.5);
            final int transformX = TypeUtil.getStringList(this.transform.getX() + 0.5);
            final int transformY = TypeUtil.getStringList(this.transform.getY() + 0.5);
            final int transformWidth = TypeUtil.getStringList(this.transform.getWidth() + 0.5);
            final int transformHeight = TypeUtil.getStringList(this.transform.getHeight() + 0.5);
            target.drawRoundRect(handler, new IntRect(boundsX, boundsY, boundsWidth, boundsHeight), transformX, transformY, transformWidth, transformHeight, this.width, PdfUtils.getDictionary(this.clip));
         } else {
            target.drawImage(handler, GeometryFactory.createPoint(this.bounds), GeometryFactory.createPoint(this.transform), this.width);
         }
      } finally {
         // Sits in finally so the renderer is released whichever draw call runs, even if it
         // throws.
         handler.dispose();
      }
   }

   public RectangleF getTransform() {
      return this.transform;
   }

   public RectangleF getBounds() {
      return this.bounds;
   }

   /**
    * Copies the argument into the owned rectangle, so the caller's object is not kept.
    */
   public void setBounds(final RectangleF bounds) {
      bounds.copyTo(this.bounds);
   }

   public void setWidth(final int width) {
      this.width = width;
   }

   public void setPaint(final Image2 handler) {
      this.paint = handler;
   }

   public Image2 getPaint() {
      return this.paint;
   }

   public void setClip(final PathJoiner _clip) {
      this.clip = _clip;
   }

   public int getWidth() {
      return this.width;
   }
}
