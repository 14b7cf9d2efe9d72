/*
 * Converts between two families of geometry types: the rectangles, sizes and points from the
 * imported graphics package, and the app.canvas ones. Each mapper reads the source getters into a
 * new target object. Two helpers push a Matrix into paint state: applyScale scales a stroke width
 * and passes its brush to applyToLayer, which merges the matrix into the layer's style or installs
 * it there. Two more move drawing data between a DrawOp and a GlyphGroup. No state is kept, so the
 * methods can be called in any order.
 */
package app.graphics.bezier;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.canvas.DrawOp;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.IntDimension;
import app.canvas.IntRect;
import app.canvas.Point2;
import app.canvas.Point2F;
import app.chart.layout.GlyphGroup;
import app.geometry.path.PaintRecorder;
import app.raster.ShapeRasterizer;
import app.arrays.TypeUtil;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;
import drawing.paint.StyledBase;
import app.canvas.FloatPoint;

public final class TypeMappers {
   public static int identity(int value) {
      return value;
   }

   /**
    * Uses the right and bottom edges as the far corner, so x 2, y 3, right 10, bottom 7 gives
    * corners (2,3) and (10,7).
    */
   public static IntRect toBounds(Rect2 bounds) {
      return IntRect.fromCorners(
         bounds.getX(), bounds.getY(), bounds.getRight(), bounds.getBottom());
   }

   /**
    * Passes through only the depths 1, 2, 4 and 8; any other input, such as 3 or 16, gives 0.
    */
   public static int bitDepthOf(int colorModelBits) {
      switch (colorModelBits) {
         case 1:
            return 1;
         case 2:
            return 2;
         case 4:
            return 4;
         case 8:
            return 8;
         default:
            return 0;
      }
   }

   public static MutablePoint toIntPair(Point2F point) {
      return new MutablePoint(point.getX(), point.getY());
   }

   public static GlyphGroup wrapCodec(DrawOp codec) {
      return ShapeRasterizer.collectRects(codec);
   }

   /**
    * Multiplies the width by the matrix scale, e.g. width 2 and scale 1.5 give 3, so each further
    * call scales it again; the brush, when set, gets the same matrix.
    */
   public static void applyScale(StrokeStyle strokeStyle, Matrix pattern) {
      strokeStyle.setWidth(strokeStyle.getWidth() * pattern.getScale());
      if (strokeStyle.getBrush() != null) {
         applyToLayer(strokeStyle.getBrush(), pattern);
      }
   }

   /**
    * Only the top-left and bottom-right corners are mapped, and they are read back from the array
    * after transformPoints, so under rotation or skew the other two corners play no part in the
    * result.
    */
   public static FloatRect transformRegion(IntRect bounds, Matrix transform) {
      FloatPoint[] points = new FloatPoint[]{
         new FloatPoint(bounds.getX(), bounds.getY()),
         new FloatPoint(bounds.getMaxX(), bounds.getMaxY())
      };
      transform.transformPoints(points);
      return FloatRect.fromCorners(
         points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY());
   }

   public static FloatSize toFrame(SizeF factor) {
      return new FloatSize(factor.getWidth(), factor.getHeight());
   }

   /**
    * Nothing changes unless TypeUtil.applyStyleName yields a StyledBase for the layer.
    */
   public static void applyToLayer(Paint2 layer, Matrix pattern) {
      StyledBase operator = TypeUtil.applyStyleName(layer, StyledBase.class);
      if (operator != null) {
         // combine with an existing non-identity transform, otherwise replace it
         if (operator.getParameters() != null && !operator.getParameters().isIdentity()) {
            operator.getParameters().concatenate(pattern);
         } else {
            operator.setParameters(pattern);
         }
      }
   }

   /**
    * An empty input gives an empty array; each box maps by its edges, as in toRegion.
    */
   public static FloatRect[] toRegions(RectangleF[] boxes) {
      FloatRect[] result = new FloatRect[boxes.length];
      for (int i = 0; i < boxes.length; i++) {
         result[i] = FloatRect.fromCorners(
            boxes[i].getLeft(), boxes[i].getTop(), boxes[i].getRight(), boxes[i].getBottom());
      }
      return result;
   }

   public static FloatRect toRegion(RectangleF proxyRect) {
      return FloatRect.fromCorners(
         proxyRect.getLeft(), proxyRect.getTop(), proxyRect.getRight(), proxyRect.getBottom());
   }

   /** The same as toRegion. */
   public static FloatRect toRect(RectangleF proxyRect) {
      return toRegion(proxyRect);
   }

   /**
    * Unlike toRegion, this passes the origin and size rather than the edges to the RectangleF
    * constructor.
    */
   public static RectangleF fromRegion(FloatRect delta) {
      return new RectangleF(delta.getX(), delta.getY(), delta.getWidth(), delta.getHeight());
   }

   public static Point2 toWindow(BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 point) {
      return new Point2(point.getX(), point.getY());
   }

   public static int passThrough(int value) {
      return value;
   }

   public static int passThroughCount(int value) {
      return value;
   }

   public static IntDimension toDimension(Size frame) {
      return new IntDimension(frame.getWidth(), frame.getHeight());
   }

   public static SizeF fromFrame(FloatSize boundingSize) {
      return new SizeF(boundingSize.getWidth(), boundingSize.getHeight());
   }

   public static MutablePoint[] toIntPairs(Point2F[] points) {
      MutablePoint[] result = new MutablePoint[points.length];
      for (int i = 0; i < points.length; i++) {
         result[i] = new MutablePoint(points[i].getX(), points[i].getY());
      }
      return result;
   }

   public static FloatPoint[] fromIntPairs(MutablePoint[] values) {
      FloatPoint[] result = new FloatPoint[values.length];
      for (int i = 0; i < values.length; i++) {
         result[i] = new FloatPoint(values[i].getX(), values[i].getY());
      }
      return result;
   }

   /**
    * Returns null for a null group or one with no children; otherwise visits the group with a new
    * PaintRecorder and returns its recording.
    */
   public static DrawOp extractPayload(GlyphGroup codec) {
      if (codec != null && codec.getChildCount() > 0) {
         PaintRecorder builder = new PaintRecorder();
         codec.accept(builder);
         return builder.getRecording();
      } else {
         return null;
      }
   }

   public static FloatPoint toPairBox(MutablePoint points) {
      return new FloatPoint(points.getX(), points.getY());
   }

   /**
    * Keeps only the lowest four bits, e.g. raw 19 (binary 10011) gives 3.
    */
   public static int normalizeFlags(int raw) {
      int result = 0;
      if ((raw & 1) == 1) {
         result |= 1;
      }

      if ((raw & 2) == 2) {
         result |= 2;
      }

      if ((raw & 4) == 4) {
         result |= 4;
      }

      if ((raw & 8) == 8) {
         result |= 8;
      }

      return result;
   }

}
