/*
 * A Revision that adds an int start, an int end and a Packet payload, so it carries an inherited
 * revision number as well.
 */
package app.color;

public class Session extends Revision {
   private int start;
   private int end;
   /**
    * Held by reference, and nothing checks that start is at most end.
    */
   private Packet payload;

   public final void setStart(int start) {
      this.start = start;
   }

   public final Packet getPayload() {
      return this.payload;
   }

   public final void setEnd(int end) {
      this.end = end;
   }

   public final int getStart() {
      return this.start;
   }

   public final int getEnd() {
      return this.end;
   }

   public final void setPayload(Packet payload) {
      this.payload = payload;
   }
}
