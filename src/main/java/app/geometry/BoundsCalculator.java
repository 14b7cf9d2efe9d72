/*
 * Widens a running bounding box with each batch of points it receives. The four one-element arrays
 * are shared with the creator, which reads the extents from slot 0 after handling.
 */
package app.geometry;

import app.array2.ResultHandler;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

final class BoundsCalculator extends ResultHandler<Point2[]> {
   private int[] minX;
   private int[] maxX;
   private int[] minY;
   private int[] maxY;

   BoundsCalculator(int[] minX, int[] maxX, int[] minY, int[] maxY) {
      this.minX = minX;
      this.maxX = maxX;
      this.minY = minY;
      this.maxY = maxY;
   }

   @Override
   public final void handle(Object result) {
      Point2[] points = (Point2[]) result;

      // Slot 0 of each array must be seeded before the first call, because every comparison starts
      // from whatever value it already holds.
      for (Point2 source : points) {
         Point2 point = source.copy();
         if (this.minX[0] > point.getX()) {
            this.minX[0] = point.getX();
         } else if (this.maxX[0] < point.getX()) {
            this.maxX[0] = point.getX();
         }

         if (this.minY[0] > point.getY()) {
            this.minY[0] = point.getY();
         } else if (this.maxY[0] < point.getY()) {
            this.maxY[0] = point.getY();
         }
      }

   }
}
