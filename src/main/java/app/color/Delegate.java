/*
 * A Message whose value is read live from a linked Revision on each call, or taken from a stored
 * int fallback when none is linked, as with the no-argument constructor.
 */
package app.color;

public class Delegate extends Message {
   private int fallback;
   private Revision source;

   public Delegate() {
   }

   public Delegate(Revision source) {
      this.source = source;
   }

   public final void setFallback(int fallback) {
      this.fallback = fallback;
   }

   // Reads the source's revision when a source is set, else the stored fallback.
   public final int getValue() {
      return this.source != null ? this.source.getRevision() : this.fallback;
   }
}
