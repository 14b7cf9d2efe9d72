/*
 * Sends the stored points to renderer.polyline when applied, then defers to PolygonRecord3; the
 * two-argument constructor keeps the given array and rectangle by reference.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.awt.Rectangle;

final class PolylineRecord extends PolygonRecord3 {
   public PolylineRecord() {
   }

   public PolylineRecord(Point[] points, Rectangle bounds) {
      this.points = points;
      this.bounds = bounds;
   }

   @Override
   public void applyTo(Renderer renderer, EmfMetafile metafile, int index) throws StorageException {
      renderer.polyBezierTo(this.points);
      super.applyTo(renderer, metafile, index);
   }

   @Override
   public int getType() {
      return 5;
   }
}
