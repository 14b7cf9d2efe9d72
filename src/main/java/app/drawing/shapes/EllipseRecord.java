/*
 * Holds a point, a color and a line width in a fixed 16-byte payload, and writes them back in the
 * same layout.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Color;
import java.awt.Point;

final class EllipseRecord extends DrawingRecord {
   private int lineWidth;
   private Point corner;
   private Color color;

   @Override
   public int getType() {
      return 53;
   }

   @Override
   protected int getDataSize() {
      return 16;
   }

   @Override
   public void read(byte[] buffer, int offset, int length) throws StorageException {
      // The point takes bytes 0 to 7, the color 8 to 11 and lineWidth 12 to 15, which is where the
      // 16 from getDataSize comes from.
      this.corner = RecordIO.readPoint(buffer, offset);
      this.color = RecordIO.readColor(buffer, offset + 8);
      this.lineWidth = RecordIO.readInt(buffer, offset + 8 + 4);
   }

   @Override
   public int write(byte[] buffer, int offset) {
      RecordIO.writePoint(buffer, offset, this.corner);
      RecordIO.writeColor(buffer, offset + 8, this.color);
      RecordIO.writeInt(buffer, offset + 8 + 4, this.lineWidth);
      return offset + 8 + 4 + 4;
   }
}
