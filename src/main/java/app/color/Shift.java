/*
 * A Message carrying one int shift, stored and returned unchanged.
 */
package app.color;

public class Shift extends Message {
   private int shift;

   public final void setShift(int shift) {
      this.shift = shift;
   }

   public final int getShift() {
      return this.shift;
   }
}
