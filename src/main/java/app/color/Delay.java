/*
 * A Message carrying one int delay, stored and returned unchanged.
 */
package app.color;

public class Delay extends Message {
   private int delay;

   public final void setDelay(int delay) {
      this.delay = delay;
   }

   public final int getDelay() {
      return this.delay;
   }
}
