/*
 * A Message holding an int size and a one-byte kind; as a Java byte, kind ranges from -128 to 127.
 */
package app.color;

public class Tag extends Message {
   private int size;
   private byte kind;

   public final int getSize() {
      return this.size;
   }

   public final byte getKind() {
      return this.kind;
   }

   public final void setKind(byte kind) {
      this.kind = kind;
   }

   public final void setSize(int size) {
      this.size = size;
   }
}
