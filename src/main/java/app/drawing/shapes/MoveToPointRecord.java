/*
 * Passes the point PointRecord2 read to renderer.moveTo, then lets the base class finish the draw
 * step; its function code is 532.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class MoveToPointRecord extends PointRecord2 {
   public MoveToPointRecord() {
   }

   @Override
   public void draw(Renderer renderer, DrawOptions options, int index) throws StorageException {
      renderer.moveTo(this.point.x, this.point.y);
      super.draw(renderer, options, index);
   }

   @Override
   public short getTypeCode() {
      return 532;
   }
}
