/*
 * Walks the segments of an array view limited to the output's start and count, handing one page
 * per advance. While a page is out, the value of the segment it locked stays locked. The next
 * advance first calls consumeItem, then unlocks. Disposal also unlocks, so a lock never outlives
 * the source.
 */
package app.codec.pages;

import app.collections2.ObjectIterator;
import app.array.view.ArrayBase;
import app.buffer.proxy.BufferChunk;
import app.tree.segment.Segment;
import thread.scheduling.MonitorLocks;

public abstract class PagedSource<T> extends AbstractSource<T> {
   private final ObjectIterator<Segment> iterator;
   /**
    * True while a page from the previous advance is still out and must be finished on the next
    * call.
    */
   private boolean hasPending;
   /**
    * The object currently locked, or null when nothing is held.
    */
   private Object pendingValue;

   protected PagedSource(ArrayBase array, PageIterator<T> pages) {
      super(pages);
      this.iterator = array.subView(pages.start, pages.count, pages.cacheable).iterator_2();
   }

   private void releasePending() {
      // Clearing the field after unlocking keeps advance and disposal from unlocking the same
      // object twice.
      Object value = this.pendingValue;
      if (value != null) {
         MonitorLocks.unlock(value);
         this.pendingValue = null;
      }

   }

   @Override
   protected final void beforeDispose() {
      // The lock is released before base disposal runs.
      this.releasePending();
      super.beforeDispose();
   }

   protected abstract void consumeItem(Segment segment);

   protected abstract BufferChunk<T> createPage(Segment segment);

   @Override
   public final boolean advance() {
      if (this.hasPending) {
         this.consumeItem(this.iterator.next());
         this.releasePending();
      }

      // Returns false once the segments run out; PageIterator.hasNext passes this result on
      // unchanged.
      this.hasPending = this.iterator.hasNext();
      if (this.hasPending) {
         Segment segment = this.iterator.next();
         Object value = segment.getValue();
         MonitorLocks.lock(value);
         this.pendingValue = value;
         this.output.setPage(this.createPage(this.iterator.next()));
      }

      return this.hasPending;
   }

   @Override
   protected final void releaseResources() {
      // The segment iterator is disposed here, separately from the lock release.
      this.iterator.dispose();
      super.releaseResources();
   }
}
