/*
 * Turns each segment of a pooled array into a page whose bounds are a horizontal band of the
 * output rectangle. Bands are stacked downward by a running row offset. A segment's data is copied
 * when copyData is set and the segment is not shared. consumeItem writes that copy back into the
 * segment unless the output is cacheable.
 */
package app.codec.pages;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.array.view.ArrayBase;
import app.buffer.proxy.BufferChunk;
import app.tree.segment.Segment;
import app.arrays.TypeUtil;
import app.array2.ObjectArray;

public class PooledSource<T> extends PagedSource<T> {
   /**
    * Private copy of the current segment's data; null when the page views the segment directly.
    */
   private Object pendingItem;
   /**
    * Rows already covered by earlier pages, added to the band's Y.
    */
   private int offset;
   private Class<T> elementType;

   public PooledSource(Class<T> elementType, ArrayBase array, PageIterator<T> output) {
      super(array, output);
      this.elementType = elementType;
   }

   @Override
   protected final void consumeItem(Segment segment) {
      if (this.pendingItem != null) {
         // Write the copied data back unless the caller only reads it.
         if (!this.output.cacheable) {
            ObjectArray.arrayCopy(this.pendingItem, 0, segment.getArray(), segment.offset, segment.length);
         }

         this.pendingItem = null;
      }
   }

   @Override
   protected final BufferChunk<T> createPage(Segment segment) {
      Rect2 bounds = this.output.pool.copy();
      Rect2 pageBounds = new Rect2();
      // Zero output bounds give every page empty bounds, and the row offset is left unchanged.
      if (bounds.isZero()) {
         Rect2.empty().copyTo(pageBounds);
      } else {
         // With a width of 20 and a segment length of 60, rows is 3, so the band starts at Y plus
         // offset and offset grows by 3. Integer division drops any partial row.
         int rows = segment.length / bounds.getWidth();
         pageBounds = new Rect2(bounds.getX(), bounds.getY() + this.offset, bounds.getWidth(), rows);
         this.offset += rows;
      }

      BufferChunk page;
      // Shared segments are never copied, so their pages write straight into the shared storage.
      if (this.output.copyData && !segment.isShared()) {
         this.pendingItem = TypeUtil.newArray(this.elementType, segment.length);
         ObjectArray.arrayCopy(segment.getArray(), segment.offset, this.pendingItem, 0, segment.length);
         page = new BufferChunk(this.pendingItem, pageBounds);
      } else {
         // Clearing the copy makes consumeItem skip write-back for this segment.
         this.pendingItem = null;
         page = new BufferChunk(segment.getArray(), segment.offset, segment.length, pageBounds);
      }

      return page;
   }
}
