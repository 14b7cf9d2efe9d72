/*
 * Serves as the base for records whose payload is one 4-byte origin, held as a FontConstants built
 * from two shorts with the second short passed first; cloning creates the subclass reflectively.
 */
package app.drawing.shapes;

import app.lib.core.internal.failures.AppFailure;
import app.errors2.StorageException;
import pdf.fonts.support.FontConstants;
import java.io.IOException;

abstract class BitmapRecord extends MetaRecord {
   FontConstants origin;

   @Override
   public final void read(byte[] buffer, int offset, int length) throws StorageException, IOException {
      this.origin = new FontConstants(RecordIO.readShort(buffer, offset + 2), RecordIO.readShort(buffer, offset));
   }

   @Override
   protected final int getDataSize() {
      return 4;
   }

   @Override
   protected Object clone() {
      try {
         BitmapRecord copy;
         try {
            // Each subclass needs an accessible no-argument constructor, and a failure to create
            // one becomes AppFailure.
            copy = (BitmapRecord)this.getClass().newInstance();
         } catch (Exception e) {
            throw new AppFailure(e.getMessage());
         }

         copy.origin = (FontConstants)this.origin.clone();
         return copy;
      } catch (Throwable thrown) {
         // Anything else thrown in the block is rethrown unchanged through sneakyThrow, bypassing
         // the checked-exception rules.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final int write(byte[] buffer, int offset) {
      RecordIO.writeFontConstants(buffer, offset, this.origin);
      return offset + 4;
   }

   // rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable propagates unchanged and the method
      // never returns; the RuntimeException return type only lets callers write throw
      // sneakyThrow(...).
      throw (T) thrown;
   }
}
