/*
 * Exposes a flat array as exactly one page. The first advance publishes the page and returns true.
 * The second advance writes back any private copy, clears state and returns false. After that, the
 * cycle can start again.
 */
package app.codec.pages;

import app.buffer.proxy.BufferChunk;
import app.arrays.TypeUtil;
import app.array2.ObjectArray;

public class SingleSource<T> extends AbstractSource<T> {
   private final Object source;
   private Object array;
   private boolean loaded;
   private Class<T> elementType;

   public SingleSource(Class<T> elementType, Object source, PageIterator<T> output) {
      super(output);
      this.elementType = elementType;
      this.source = source;
   }

   /**
    * Clearing the page makes the next advance start a fresh pass.
    */
   public void reset() {
      this.output.setPage((BufferChunk) null);
      this.loaded = false;
      this.array = null;
   }

   @Override
   public boolean advance() {
      // A page already being set means it was handed out, so this call ends the iteration.
      if (this.output.getPage() != null) {
         // Write the copied data back unless the caller only reads it.
         if (this.array != null && !this.output.cacheable) {
            ObjectArray.arrayCopy(this.array, 0, this.source, this.output.start, this.output.count);
         }

         this.reset();
         return false;
      } else {
         BufferChunk page;
         // A private copy holds only the range. With start 10 and count 5, source[10..14] goes
         // into array[0..4] and is later written back to the same place.
         if (!this.output.singlePage && this.output.copyData) {
            this.array = TypeUtil.newArray(this.elementType, this.output.count);
            ObjectArray.arrayCopy(this.source, this.output.start, this.array, 0, this.output.count);
            page = new BufferChunk(this.array, this.output.pool);
         } else {
            // Otherwise the page views the source in place, starting at the range offset.
            page = new BufferChunk(this.source, this.output.start, this.output.count, this.output.pool);
         }

         this.output.setPage(page);
         return true;
      }
   }
}
