/*
 * Adds the shape ArcBase.createArc builds from renderer.state.clipSize and 0 to the renderer, then
 * hands the rest of drawing on to ArcBase.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ClipPathRecord extends ArcBase {
   @Override
   public void draw(Renderer renderer, DrawOptions options, int index) throws StorageException {
      renderer.drawShape(super.createArc(renderer.state.arcDirection, 0));
      super.draw(renderer, options, index);
   }

   @Override
   public short getTypeCode() {
      return 2071;
   }
}
