/*
 * A Message carrying a single short position, passed through its accessors unchanged.
 */
package app.color;

public class Marker extends Message {
   private short position;

   public final short getPosition() {
      return this.position;
   }

   public final void setPosition(short position) {
      this.position = position;
   }
}
