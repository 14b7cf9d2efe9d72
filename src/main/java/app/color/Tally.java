/*
 * A Message carrying one int count, stored and returned unchanged.
 */
package app.color;

public class Tally extends Message {
   private int count;

   public final void setCount(int count) {
      this.count = count;
   }

   public final int getCount() {
      return this.count;
   }
}
