/*
 * A Message holding one int ceiling, stored and returned without a bounds check.
 */
package app.color;

public class Limit extends Message {
   private int ceiling;

   public final void setCeiling(int ceiling) {
      this.ceiling = ceiling;
   }

   public final int getCeiling() {
      return this.ceiling;
   }
}
