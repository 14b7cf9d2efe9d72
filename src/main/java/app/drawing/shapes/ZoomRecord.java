/*
 * Reads a single 4-byte zoom level and, when applied, clamps it into the range 1 to 100 before
 * storing it in the renderer's shared state.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ZoomRecord extends DrawingRecord {
   private int zoomLevel;

   public ZoomRecord() {
   }

   @Override
   public void applyTo(Renderer renderer, EmfMetafile metafile, int index) throws StorageException {
      float zoom = this.zoomLevel;
      // The clamp affects only the renderer, because zoomLevel is left as read and write emits the
      // original value: 250 is applied as 100 but saved as 250.
      if(zoom < 1.0F) {
         zoom = 1.0F;
      }

      if(zoom > 100.0F) {
         zoom = 100.0F;
      }

      renderer.state.miterLimit = zoom;
      super.applyTo(renderer, metafile, index);
   }

   @Override
   public int getType() {
      return 58;
   }

   @Override
   protected int getDataSize() {
      return 4;
   }

   @Override
   public void read(byte[] buffer, int offset, int length) throws StorageException {
      this.zoomLevel = RecordIO.readInt(buffer, offset);
   }

   @Override
   public int write(byte[] buffer, int offset) {
      RecordIO.writeInt(buffer, offset, this.zoomLevel);
      return offset + 4;
   }
}
