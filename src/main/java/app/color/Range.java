/*
 * A Message holding an int min and max; nothing checks that min is at most max, so either can be
 * set first.
 */
package app.color;

public class Range extends Message {
   private int min;
   private int max;

   public final int getMax() {
      return this.max;
   }

   public final int getMin() {
      return this.min;
   }

   public final void setMax(int max) {
      this.max = max;
   }

   public final void setMin(int min) {
      this.min = min;
   }
}
