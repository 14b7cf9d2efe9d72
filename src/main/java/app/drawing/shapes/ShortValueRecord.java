/*
 * Base for records whose data is one 16-bit value: read takes the short at the offset, and write
 * stores it back and returns the offset advanced by 2.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;
import java.io.IOException;

abstract class ShortValueRecord extends MetaRecord {
   short value;

   @Override
   public final void read(byte[] data, int offset, int length) throws StorageException, IOException {
      this.value = RecordIO.getColor(data, offset);
   }

   @Override
   protected final int getDataSize() {
      return 2;
   }

   @Override
   protected Object clone() {
      ShortValueRecord result;
      try {
         // Makes a fresh instance of the runtime subclass and copies only value; failures become
         // AppFailure.
         result = (ShortValueRecord)this.getClass().newInstance();
      } catch (Exception e) {
         throw new AppFailure(e.getMessage());
      }
      result.value = this.value;
      return result;
   }

   @Override
   public final int write(byte[] data, int offset) {
      RecordIO.writeShort(data, offset, this.value);
      return offset + 2;
   }
}
