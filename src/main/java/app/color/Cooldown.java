/*
 * A Message carrying one int period, stored and returned as given.
 */
package app.color;

public class Cooldown extends Message {
   private int period;

   public final void setPeriod(int period) {
      this.period = period;
   }

   public final int getPeriod() {
      return this.period;
   }
}
