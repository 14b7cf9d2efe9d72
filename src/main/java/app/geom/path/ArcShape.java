/*
 * Builds a V-shaped path from two line segments of a given width and height, with an optional
 * third segment toward a tip. Changing the width, height or tip offset rebuilds the path, but only
 * when the new value differs from the old one. Width and height changes also recompute lineWeight
 * as height divided by width.
 */
package app.geom.path;

import app.array2.Copyable;
import app.array2.Disposable;

public class ArcShape extends FillStrokePath implements Copyable, Disposable {
   private float width;
   private float height;
   private float tipOffset;
   private boolean closed;

   /**
    * Defaults are assigned and then overwritten by the arguments. rebuildPath runs last so that it
    * sees the final width, height and closed values.
    */
   public ArcShape(float width, float height, boolean closed) {
      this.reset();
      this.stroke = 3;
      this.lineWeight = 1.0F;
      this.scale = 1.0F;
      this.closed = true;
      this.tipOffset = 0.0F;
      this.width = 0.0F;
      this.height = 0.0F;
      this.width = width;
      this.height = height;
      this.closed = closed;
      this.updateAspect();
      this.rebuildPath();
   }

   /**
    * Width, height and tip offset start at zero here, so each setter rebuilds only where the
    * source value is nonzero. setClosed stores the flag without rebuilding, so it comes first and
    * the rebuilds make the path that matches it.
    */
   ArcShape(FillStrokePath source) {
      FillStrokePath.copyState(source, this);
      if(source instanceof ArcShape) {
         ArcShape arc = (ArcShape)source;
         this.setClosed(arc.disposeShapes());
         this.setWidth(arc.getWidth3());
         this.setHeight(arc.getHeight());
         this.setTipOffset(arc.getTipOffset());
      }

   }

   private void updateAspect() {
      // Float division: width 4 and height 2 give 0.5. A zero width yields an infinite or NaN
      // ratio rather than an exception.
      this.lineWeight = this.height / this.width;
   }

   // Closed shapes become the fill path (with an optional tip segment), open ones the stroke path.
   private void rebuildPath() {
      if(this.closed) {
         float halfWidth = this.width * 0.5F;
         float height = this.height;
         float tipOffset = this.tipOffset;
         ShapePath path = new ShapePath();
         // Vertices lie at (-halfWidth, -height), the origin and (halfWidth, -height). For width
         // 10 and height 4 this gives (-5,-4), (0,0) and (5,-4), and the optional segment runs
         // from (5,-4) to (0, -4 + tipOffset).
         float top = -height;
         path.appendLine(-halfWidth, top, 0.0F, 0.0F);
         path.appendLine(0.0F, 0.0F, halfWidth, top);
         if(tipOffset != 0.0F) {
            path.appendLine(halfWidth, top, 0.0F, top + tipOffset);
         }

         path.finishPath();
         this.fillPath = path;
      } else {
         float halfWidth = this.width * 0.5F;
         float height = this.height;
         ShapePath path = new ShapePath();
         float top = -height;
         path.appendLine(-halfWidth, top, 0.0F, 0.0F);
         path.appendLine(0.0F, 0.0F, halfWidth, top);
         this.strokePath = path;
      }

   }

   /**
    * Only stores the flag; the path changes to match on the next width, height or tip change that
    * differs from the current value.
    */
   public void setClosed(boolean closed) {
      this.closed = closed;
   }

   public float getHeight() {
      return this.height;
   }

   @Override
   public Object copy() {
      ArcShape shape = new ArcShape(this.width, this.height, this.closed);
      FillStrokePath.copyState(this, shape);
      shape.tipOffset = this.tipOffset;
      return shape;
   }

   public float getWidth3() {
      return this.width;
   }

   public void setWidth(float width) {
      if(width != this.width) {
         this.width = width;
         this.updateAspect();
         this.rebuildPath();
      }

   }

   public void setTipOffset(float tipOffset) {
      if(tipOffset != this.tipOffset) {
         this.tipOffset = tipOffset;
         this.rebuildPath();
      }

   }

   public float getTipOffset() {
      return this.tipOffset;
   }

   public boolean disposeShapes() {
      return this.closed;
   }

   public void setHeight(float height) {
      if(height != this.height) {
         this.height = height;
         this.updateAspect();
         this.rebuildPath();
      }

   }
}
