/*
 * Passes the point read by PointRecord2 to renderer.lineTo, then lets the base class finish
 * drawing; its function code is 525.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class LineToPointRecord extends PointRecord2 {
   @Override
   public void draw(Renderer renderer, DrawOptions options, int index) throws StorageException {
      renderer.setViewportOrg(this.point.x, this.point.y);
      super.draw(renderer, options, index);
   }

   @Override
   public short getTypeCode() {
      return 525;
   }
}
