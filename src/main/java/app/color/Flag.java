/*
 * A Message holding one short named enabled, kept as a short rather than a boolean.
 */
package app.color;

public class Flag extends Message {
   private short enabled;

   public final short getEnabled() {
      return this.enabled;
   }

   public final void setEnabled(short enabled) {
      this.enabled = enabled;
   }
}
