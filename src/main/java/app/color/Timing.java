/*
 * A Message holding alpha and gamma as shorts and beta as an int. Each is set and read on its own,
 * with no validation and no relation kept between them.
 */
package app.color;

public class Timing extends Message {
   private short alpha;
   private int beta;
   private short gamma;

   public final short getGamma() {
      return this.gamma;
   }

   public final int getBeta() {
      return this.beta;
   }

   public final void setBeta(int beta) {
      this.beta = beta;
   }

   public final void setGamma(short gamma) {
      this.gamma = gamma;
   }

   public final short getAlpha() {
      return this.alpha;
   }

   public final void setAlpha(short alpha) {
      this.alpha = alpha;
   }
}
