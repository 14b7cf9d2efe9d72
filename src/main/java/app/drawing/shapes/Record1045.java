/*
 * Rectangle-data record with function code 1045 that applies its bounds to the renderer with
 * argument 4 before the base drawing runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class Record1045 extends RectangleDataBase {
   @Override
   public final void draw(Renderer canvas, DrawOptions activator, int index) throws StorageException {
      canvas.clipRect(this.bounds, 4);
      super.draw(canvas, activator, index);
   }

   @Override
   public final short getTypeCode() {
      return 1045;
   }
}
