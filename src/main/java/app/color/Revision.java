/*
 * A Message carrying one int revision, which Session, Buffer2 and a Delegate's source build on.
 */
package app.color;

public class Revision extends Message {
   private int revision;

   public final void setRevision(int revision) {
      this.revision = revision;
   }

   public final int getRevision() {
      return this.revision;
   }
}
