/*
 * Keeps a record's payload as an opaque byte array under whatever type tag the constructor was
 * given, so write returns exactly the bytes that read took in.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.io.IOException;

final class RawBytesRecord extends DrawingRecord {
   private byte[] data = null;
   private int tag;

   public RawBytesRecord(int tag) {
      this.tag = tag;
   }

   @Override
   public int getType() {
      return this.tag;
   }

   @Override
   protected int getDataSize() {
      // Needs read to have run first, since data starts as null.
      return this.data.length;
   }

   @Override
   public void read(byte[] buffer, int offset, int length) throws StorageException, IOException {
      this.data = new byte[length];
      System.arraycopy(buffer, offset, this.data, 0, length);
   }

   @Override
   public int write(byte[] buffer, int offset) {
      System.arraycopy(this.data, 0, buffer, offset, this.data.length);
      return offset + this.data.length;
   }
}
