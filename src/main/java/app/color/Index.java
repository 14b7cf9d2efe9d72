/*
 * A Message holding a short count and an array of points. Nothing ties count to the array length,
 * and the array is shared by reference.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class Index extends Message {
   private short count;
   private Point2[] entries;

   public final short getCount() {
      return this.count;
   }

   public final Point2[] getEntries() {
      return this.entries;
   }

   public final void setCount(short count) {
      this.count = count;
   }

   public final void setEntries(Point2[] entries) {
      this.entries = entries;
   }
}
