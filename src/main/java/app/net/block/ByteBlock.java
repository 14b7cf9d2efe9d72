/*
 * Font source backed by bytes held in memory, such as font data added to a FontFileCache. open
 * wraps the array in a new ByteSink each time, and exists is true only when an array was given.
 * Equality compares the array contents.
 */
package app.net.block;

import app.file.ByteSink;
import app.file.ByteStream;

import java.util.Arrays;

public class ByteBlock extends FontSource {

   private final byte[] data;

   public ByteBlock(byte[] data) {
      this.data = data;
   }

   public final byte[] getData() {
      return data;
   }

   @Override
   public ByteStream open() {
      return new ByteSink(getData());
   }

   @Override
   public boolean exists() {
      return getData() != null;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) return true;
      if ((obj == null) || (obj.getClass() != ByteBlock.class))
         return false;
      return Arrays.equals(data, ((ByteBlock) obj).data);
   }

   @Override
   public int hashCode() {
      return data != null ? Arrays.hashCode(data) : 0;
   }
}
