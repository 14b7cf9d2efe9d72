/*
 * A Message holding a sequence number, a length, a window and flags. Setters store values as
 * given, with no range checks and no tie between length and window.
 */
package app.color;

public class Frame extends Message {
   /**
    * A Java short spans -32768 to 32767, so a wider int must be cast by the caller, which wraps
    * it.
    */
   private short seq;
   private int length;
   private int window;
   private short flags;

   public final void setSeq(short seq) {
      this.seq = seq;
   }

   public final short getFlags() {
      return this.flags;
   }

   public final short getSeq() {
      return this.seq;
   }

   public final int getLength() {
      return this.length;
   }

   public final void setFlags(short flags) {
      this.flags = flags;
   }

   public final void setWindow(int window) {
      this.window = window;
   }

   public final int getWindow() {
      return this.window;
   }

   public final void setLength(int length) {
      this.length = length;
   }
}
