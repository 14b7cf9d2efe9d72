/*
 * Reads a center point, an integer radius and two little-endian float angles, and when applied
 * adds the matching open circular arc to the renderer.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class ArcRecord extends DrawingRecord {
   private float startAngle;
   private Point center;
   private int radius;
   private float sweepAngle;

   @Override
   public void applyTo(Renderer renderer, EmfMetafile metafile, int index) throws StorageException {
      // The bounding square is centered on center with side radius*2: center (10,20) and radius 5
      // give x 5, y 15, width and height 10. Type 0 is Arc2D.OPEN.
      renderer.drawShape(new Arc2D.Float(this.center.x - this.radius, this.center.y - this.radius, this.radius << 1, this.radius << 1, this.startAngle, this.sweepAngle, 0));
      super.applyTo(renderer, metafile, index);
   }

   @Override
   public int getType() {
      return 41;
   }

   @Override
   protected int getDataSize() {
      return 20;
   }

   @Override
   public void read(byte[] buffer, int offset, int length) throws StorageException {
      this.center = RecordIO.readPoint(buffer, offset);
      this.radius = RecordIO.readInt(buffer, offset + 8);
      // The wrap sets the buffer's position to offset+12, so the two floats come from bytes 12 to
      // 19, which gives the 20 from getDataSize.
      ByteBuffer angles = ByteBuffer.wrap(buffer, offset + 8 + 4, 8).order(ByteOrder.LITTLE_ENDIAN);
      this.startAngle = angles.getFloat();
      this.sweepAngle = angles.getFloat();
   }

   @Override
   public int write(byte[] buffer, int offset) {
      RecordIO.writePoint(buffer, offset, this.center);
      RecordIO.writeInt(buffer, offset + 8, this.radius);
      ByteBuffer angles = ByteBuffer.wrap(buffer, offset + 8 + 4, 8).order(ByteOrder.LITTLE_ENDIAN);
      angles.putFloat(this.startAngle);
      angles.putFloat(this.sweepAngle);
      return offset + 8 + 4 + 8;
   }
}
