/*
 * Wraps a byte array and returns the same array reference it was given, without copying it.
 */
package app.geom.path;

public final class BytesHolder {
   private byte[] bytes;

   public BytesHolder(byte[] bytes) {
      this.bytes = bytes;
   }

   public final byte[] getBytes() {
      return this.bytes;
   }
}
