/*
 * Walks the elements of a BackwardRefs as a chain of blocks, where each TreeNode supplies its
 * children array and uses its level as the count of slots. advance follows getParent to reach the
 * next block. Call hasCurrent before getCurrent, because hasCurrent is what loads the current
 * element.
 */
package app.codec.huffman;

public class RingCursor {
   private TreeNode source;
   private PixOrCopy[] elements;
   private int count;
   private PixOrCopy current;
   private int index;

   RingCursor(BackwardRefs refs) {
      int count = 0;
      this.source = refs.getRoot();
      if (refs.getRoot() != null) {
         this.elements = this.source.getChildren();
         count = this.source.getLevel();
      } else {
         this.elements = null;
      }

      this.count = count;
   }

   final boolean hasCurrent() {
      // Also stores elements[index] into current, and returns false once the chain has ended or
      // the slot is null.
      return null != this.elements && null != (this.current = this.elements[this.index]);
   }

   final void setCurrent(PixOrCopy p) {
      this.current = p;
   }

   // Moves to the next element, continuing in the next block when this one is used up.
   final void advance() {
      // The parent is taken only after the last counted slot of a block; a null parent ends the
      // walk with no elements and a count of 0.
      if (++this.index == this.count) {
         TreeNode p = this.source.getParent();
         if (p == null) {
            this.elements = null;
         } else {
            this.elements = p.getChildren();
         }

         this.count = p == null ? 0 : p.getLevel();
         this.source = p;
         this.index = 0;
      }
   }

   final PixOrCopy getCurrent() {
      return this.current;
   }
}
