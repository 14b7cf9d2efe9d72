/*
 * Serves as both the collection and its single iterator of BufferChunk pages over a slice of an
 * array. The constructor picks a source from the accessor and the requested range. Each hasNext
 * tells that source to advance, and the source stores the new page back here through setPage. next
 * then returns that stored page. hasNext therefore moves the iteration forward, and next only
 * reads the page it left.
 */
package app.codec.pages;

import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.array.ArrayAccessor;
import app.array.view.ArrayBase;
import app.buffer.proxy.BufferChunk;
import psd.error.NotSupportedException;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;

import java.util.Iterator;

public class PageIterator<T> implements IterableCollection<BufferChunk<T>>, ObjectIterator {
   private AbstractSource<T> delegate;
   private BufferChunk<T> currentPage;
   /**
    * The caller's bounds are copied into this object's own Rect2, and the sources derive page
    * bounds from it.
    */
   public final Rect2 pool = new Rect2();
   public final int start;
   public final int count;
   public final boolean cacheable;
   /**
    * When true, the sources give each page a private copy, which is written back unless cacheable
    * is set.
    */
   public final boolean copyData;
   /**
    * True when the range covers the whole array: start 0 and count equal to its size.
    */
   public final boolean singlePage;

   public PageIterator(Class<T> elementType, ArrayAccessor<T> accessor, Rect2 bounds, int start, int count,
         boolean cacheable, boolean copyData) {
      bounds.copyTo(this.pool);
      this.start = start;
      this.count = count;
      this.cacheable = cacheable;
      this.copyData = copyData;
      if (TypeUtil.isInstance(accessor, ArrayBase.class)) {
         ArrayBase array = (ArrayBase) accessor;
         boolean whole;
         // For a size of 100, start 0 with count 100 gives one whole page; start 10 with count 90
         // does not.
         if (start == 0 && count == array.size()) {
            whole = true;
         } else {
            whole = false;
         }

         this.singlePage = whole;
         if (this.singlePage) {
            this.delegate = new PooledSource<>(elementType, array, this);
         } else {
            this.delegate = new TypedValueHolder<>(elementType, array, this);
         }
      } else {
         // A non-ArrayBase accessor must be flat, because its backing array is paged as a single
         // block.
         if (!accessor.isFlat()) {
            throw new NotSupportedException(StringUtils2.formatInvariant("The \"{0}\" type is not supported here.",
                  ObjectUtil.classOf(accessor)));
         }

         // SingleSource is used whatever the range; singlePage only affects whether it copies.
         this.delegate = new SingleSource<>(elementType, accessor.getArray(), this);
         boolean whole;
         if (start == 0 && count == accessor.length()) {
            whole = true;
         } else {
            whole = false;
         }

         this.singlePage = whole;
      }

   }

   public final void setPage(BufferChunk<T> page) {
      this.currentPage = page;
   }

   @Override
   public final void dispose() {
      // Disposal goes to the delegate, which owns any locks and iterators.
      this.delegate.dispose();
   }

   @Override
   public final boolean hasNext() {
      // Each call moves the source forward, so calling it twice without next skips a page.
      return this.delegate.advance();
   }

   @Override
   public final ObjectIterator<BufferChunk<T>> iterator_2() {
      return this;
   }

   @Override
   public Iterator iterator() {
      return this.iterator_2();
   }

   @Override
   public Object next() {
      // Returns the page left by the last hasNext; this is null before the first call.
      return this.getPage();
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException();
   }

   public final BufferChunk<T> getPage() {
      return this.currentPage;
   }
}
