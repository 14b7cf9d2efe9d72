/*
 * Serves as the base for records whose whole payload is one point of two 16-bit values, so
 * subclasses add only drawing and a function code.
 */
package app.drawing.shapes;

import app.lib.core.internal.failures.AppFailure;
import app.errors2.StorageException;
import java.awt.Point;
import java.io.IOException;

abstract class PointRecord2 extends MetaRecord {
   Point point;

   @Override
   public final void read(byte[] buffer, int offset, int length) throws StorageException, IOException {
      // stored as y, then x
      this.point = new Point(RecordIO.readShort(buffer, offset + 2), RecordIO.readShort(buffer, offset));
   }

   @Override
   protected final int getDataSize() {
      return 4;
   }

   @Override
   protected Object clone() {
      PointRecord2 copy;
      try {
         // Each subclass needs an accessible no-argument constructor, and any failure to create
         // one is rethrown as AppFailure carrying the original message.
         copy = (PointRecord2)this.getClass().newInstance();
      } catch (Exception e) {
         throw new AppFailure(e.getMessage());
      }

      // Cloning the Point keeps the copy independent of this record.
      copy.point = (Point)this.point.clone();
      return copy;
   }

   @Override
   public final int write(byte[] buffer, int offset) {
      RecordIO.writeShort(buffer, offset, (short)this.point.y);
      RecordIO.writeShort(buffer, offset + 2, (short)this.point.x);
      return offset + 4;
   }
}
