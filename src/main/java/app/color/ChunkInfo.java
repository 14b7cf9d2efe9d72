/*
 * A record of an unsigned 16-bit count, two signed shorts (mode and kind) and a point, kept in the
 * order NameTypeCodec reads and writes them. The point is copied in and out, as in the other
 * records, so callers never share the stored instance.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class ChunkInfo extends Message {
   private int count;
   private short mode;
   private short kind;
   private Point2 range = new Point2();

   public final int getCount() {
      return this.count;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final short getMode() {
      return this.mode;
   }

   public final void setMode(short mode) {
      this.mode = mode;
   }

   public final short getKind() {
      return this.kind;
   }

   public final void setKind(short kind) {
      this.kind = kind;
   }

   public final Point2 getRange() {
      return this.range.copy();
   }

   public final void setRange(Point2 range) {
      this.range = range.copy();
   }
}
