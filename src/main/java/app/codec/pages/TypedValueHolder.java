/*
 * Supplies pages over tree segments, either wrapping a segment's own array in place or, when
 * staging is enabled and the segment is not direct, copying its slice into a temporary array of
 * the element class. createPage and consumeItem share the enterStyle field: createPage sets or
 * clears it, and the following consumeItem for the same segment writes it back and clears it, so
 * the two calls must alternate per segment.
 */
package app.codec.pages;

import app.array.view.ArrayBase;
import app.array2.ObjectArray;
import app.buffer.proxy.BufferChunk;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.tree.segment.Segment;
import css.values.ComponentLookup;
import app.arrays.TypeUtil;

/**
 * Paged source that can stage a segment in a temporary array of the element class.
 */
public class TypedValueHolder<T> extends PagedSource<T> {
   /**
    * Element class used to allocate staged arrays with the right runtime component type.
    */
   private Class<T> applyStyleName;
   /**
    * Staged copy for the current segment, or null when the page wraps the segment's array
    * directly.
    */
   private Object enterStyle;

   /**
    * Instantiates an TypedValueHolder.
    */
   public TypedValueHolder(Class<T> applyStyleName, ArrayBase options, PageIterator<T> iterator) {
      super(options, iterator);
      this.applyStyleName = applyStyleName;
   }


   @Override protected final void consumeItem(Segment segment) {
      // Copies the staged array back into the segment unless copy-back is skipped, then drops it.
      if (this.enterStyle != null) {
         if (!this.output.cacheable) {
            // Staged index 0 maps back to segment.offset; with offset 10 and length 4, staged
            // slots 0 to 3 overwrite segment slots 10 to 13.
            ObjectArray.arrayCopy(this.enterStyle, 0, segment.getArray(), segment.offset, segment.length);
         }
         this.enterStyle = null;
      }
   }

   @Override protected final BufferChunk<T> createPage(Segment segment) {
      // Stages non-direct segments in a fresh array of the element class.
      if (this.output.copyData && !segment.isShared()) {
         this.enterStyle = TypeUtil.newArray(this.applyStyleName, segment.length);
         ObjectArray.arrayCopy(segment.getArray(), segment.offset, this.enterStyle, 0, segment.length);
         return new BufferChunk<>(this.enterStyle, Rect2.empty());
      }
      // Clearing here keeps a stale array from an earlier segment from being copied back over this
      // one in consumeItem.
      this.enterStyle = null;
      return new BufferChunk<T>(segment.<T>getArray(), segment.offset, segment.length, Rect2.empty());
   }
}
