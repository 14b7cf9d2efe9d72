/*
 * Builds a coverage mask for a stroke around a layer's shape. The constructor derives a square
 * falloff kernel from the radius and picks a strategy by type. shape allocates a byte mask as long
 * as the ARGB input and hands each interior pixel index to that strategy. spreadFromTransparent
 * and spreadFromOpaque turn a pixel's alpha into a blend strength and stamp the kernel into the
 * mask through blendPixel, which never lowers coverage already present.
 */
package app.effect.shadow;

import image.png.util.KeyedItem;
import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.arrays.TypeUtil;
import app.array2.MathOps;

public class StrokeKernel implements TextShaper {
   private byte[] pixels;
   private int[][] kernel;
   private Rect2 bounds = new Rect2();
   private final double radius;
   private final double spread;
   private StrokeStrategy strategy;

   public StrokeKernel(double radius, short strategyType) {
      this.radius = radius;
      this.spread = 0.0D;
      // Type 1 always throws, and any type other than 0, 1 or 2 leaves strategy null.
      switch (strategyType) {
         case 0:
            this.strategy = new PartialLoader(this);
            break;
         case 1:
            throw new CacheStateException("Use combination of Inside and Outside stroke instead of Center Stroke");
         case 2:
            this.strategy = new OutsideStrokeProcess(this);
      }

      this.buildKernel();
   }

   // Spreads the kernel around the pixel, keeping the stronger coverage where some already exists
   final void blendPixel(int pixelIndex, byte blend) {
      // Same extent as buildKernel, so dy + extent and dx + extent stay inside the kernel.
      int extent = TypeUtil.toInt(MathOps.roundHalfEven(radius + 0.01d));
      int startX = -extent;
      int startY = -extent;
      int kernelSize = extent;

      for (int dy = startY; dy <= kernelSize; dy++) {
         for (int dx = startX; dx <= kernelSize; dx++) {
            // Offsets are applied to the flat mask index with the bounds width as row stride; only
            // indices inside the mask array are touched.
            int index = this.getBounds().getWidth() * dy + pixelIndex + dx;
            if (index >= 0 && index < this.getPixels().length) {
               int[][] rows = this.kernel;
               int row = dy + extent;
               int[] kernelRow = rows[row];
               int column = dx + extent;
               int stroke = kernelRow[column];
               if (kernelRow[column] != 0) {
                  if ((this.getPixels()[index] & 255) < 255) {
                     if ((this.getPixels()[index] & 255) == 0) {
                        stroke = this.kernel[row][column];
                        // Kernel values can exceed 255, so the result is clamped: a value of 765
                        // with blend 100 gives 765 - 155 = 610, stored as 255.
                        this.getPixels()[index] = (byte)MathOps.maxInt(0, MathOps.minInt(255, (stroke - (255 - (blend & 255)))));
                     } else {
                        stroke = this.kernel[row][column];
                        this.getPixels()[index] = MathOps.maxByte(this.getPixels()[index], (byte)MathOps.maxInt(0, MathOps.minInt(255, (stroke - (255 - (blend & 255))))));
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Only pixels that are not fully opaque spread, with strength 255 minus their alpha.
    */
   static void spreadFromTransparent(StrokeKernel stroke, int[] pixels, int index) {
      if (pixels[index] >>> 24 < 255) {
         stroke.blendPixel(index, (byte)(255 - (pixels[index] >>> 24)));
      }
   }

   /**
    * Any pixel with nonzero alpha spreads, with strength equal to its alpha.
    */
   static void spreadFromOpaque(StrokeKernel stroke, int[] pixels, int index) {
      if (pixels[index] >>> 24 != 0) {
         stroke.blendPixel(index, (byte)(pixels[index] >>> 24));
      }
   }

   // Builds a square kernel whose values fall off with the distance from its center
   private void buildKernel() {
      int size = TypeUtil.toInt(MathOps.roundHalfEven(radius + 0.01d));
      // Side length is 2 * size + 1, so radius 2 gives a 5 by 5 kernel.
      this.kernel = new int[TypeUtil.toInt(MathOps.roundHalfEven((size << 1) + (double)1.0F))][];

      for (int i = 0; i < this.kernel.length; ++i) {
         this.kernel[i] = new int[this.kernel.length];
      }

      double maxDist2 = (radius + (double)1.0F) * (radius + (double)1.0F);
      int startX = -size;
      int startY = -size;
      int kernelSize = size;

      for (int dy = startY; dy <= kernelSize; dy++) {
         for (int dx = startX; dx <= kernelSize; dx++) {
            double dist2 = (double)(dx * dx + dy * dy);
            if (dist2 <= maxDist2) {
               // Value is (radius + 1 - distance) * 255: for radius 2 the center holds 765, a
               // direct neighbour 510, and a corner at distance about 2.83 holds about 43.
               this.kernel[dy + size][dx + size] = TypeUtil.toInt((radius + (double)1.0F - MathOps.sqrt(dist2 + (double)0.0F)) * (double)255.0F);
            }
         }
      }

   }

   public final void setBounds(Rect2 bounds) {
      this.bounds = bounds.copy();
   }

   @Override
   public final void shape(Rect2 bounds, int[] pixels, Point2 start, Point2 end) {
      // The mask is reallocated on every call, so earlier coverage is discarded.
      if (bounds.getWidth() >= 3 && bounds.getHeight() >= 3) {
         this.setBounds(bounds.copy());
         this.pixels = new byte[pixels.length];
         // The loop skips the first and last rows; width 5 and height 4 visit indices 6 through
         // 13, from row 1 column 1 to row 2 column 3.
         int start2 = bounds.getWidth() + 1;
         int end2 = bounds.getWidth() * (bounds.getHeight() - 1) - 1;

         for (int i = start2; i < end2; i++) {
            this.strategy.applyRow(pixels, i);
         }

      } else {
         throw new CacheStateException("Can not process bounds where width or height is less than 3");
      }
   }

   public final Rect2 getBounds() {
      return this.bounds.copy();
   }

   public final byte[] getPixels() {
      return this.pixels;
   }

   /**
    * Subclasses receive the ARGB input and one flat pixel index per call from shape.
    */
   abstract static class StrokeStrategy extends KeyedItem {
      private StrokeStrategy() {}

      StrokeStrategy(byte unused) {
         this();
      }

      public abstract void applyRow(int[] pixels, int index);
   }
}
