/*
 * Interns Duplicable keys into dense indices and later renumbers them into reusable slots. All
 * output goes through abstract hooks that subclasses supply. intern gives each new key the next
 * list position, records a position from computePrice, and reports the key through setWindow.
 * rebuild walks the nodes in insertion order against a copy sorted by price. It places each node
 * in the lowest free slot, calls emitPair as slots are released, and finally hands the slot table
 * to applyIndices. The float drawing calls convert their coordinates with TypeUtil.toFixed and
 * forward them to the int hooks.
 */
package app.graphics.recorder;

import app.arrays.TypeUtil;
import app.render.emf.Duplicable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.color.Packet;

import java.util.Comparator;

public abstract class MatchFinder {
   private int width;
   private int height;
   /**
    * One MatchNode per interned key; a node's list position equals its index, which keyAt and
    * rebuild rely on.
    */
   private app.collections2.ResizableList<MatchNode> nodes = new app.collections2.ResizableList<>();
   /**
    * Maps each key back to its index so a repeated key is not added twice; it must stay in step
    * with nodes.
    */
   private app.collections2.HashDictionary<Duplicable, Integer> indexMap = new app.collections2.HashDictionary<>();
   /**
    * Incremented once per new key; reset does not clear it.
    */
   private int count = 0;

   protected MatchFinder() {
   }

   private MatchNode nodeAt(int index) {
      return this.nodes.getItem(index);
   }

   public abstract void lineToFixed(int x, int y);

   public abstract void setSteps(int steps);

   public abstract void applyOp(Path path);

   public int intern(Duplicable key) {
      // The one-element array receives the lookup result; existing is read even on a miss, which
      // is why the holder starts at 0.
      Integer[] holder = new Integer[]{0};
      boolean found = this.indexMap.tryGetValue(key, holder);
      int existing = holder[0];
      if (found) {
         return existing;
      } else {
         // The new index is the current list size, so indices run 0, 1, 2 in first-seen order; a
         // third distinct key gets 2.
         int index = this.nodes.size();
         MatchNode node = new MatchNode(key, index);
         // The position is fixed when the key is first seen; a repeated key keeps its original
         // value.
         node.setPos(this.computePrice());
         this.nodes.addItem(node);
         this.indexMap.put(key, index);
         // setWindow runs after both collections are updated, so a subclass can call keyAt(index)
         // for the new key from inside it.
         this.setWindow(key, index);
         this.count++;
         return index;
      }
   }

   public abstract int computePrice();

   public void lineTo(float x, float y) {
      // Both coordinates pass through TypeUtil.toFixed with 13 before lineToFixed gets them, and
      // moveTo does the same, so ints passed straight to the fixed hooks should be in that same
      // form.
      int fixedX = TypeUtil.toFixed(x, 13);
      int fixedY = TypeUtil.toFixed(y, 13);
      this.lineToFixed(fixedX, fixedY);
   }

   public int getHeight() {
      return this.height;
   }

   protected final void setSizeFrom(Point2 size) {
      int newWidth = size.getX();
      this.width = newWidth;
      int newHeight = size.getY();
      this.height = newHeight;
   }

   public abstract void setPath(Matrix matrix);

   public abstract void drawText(String text, Point2 origin, float size);

   /**
    * Reverses intern by returning the key stored at the given index; the index must be below the
    * number of interned keys.
    */
   protected final Duplicable keyAt(int index) {
      return (this.nodes.getItem(index)).getKey();
   }

   protected final void setSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public int getCount() {
      return this.count;
   }

   public void reset() {
      // Fresh collections drop every interned key, so later intern calls restart at index 0; count
      // is not touched.
      this.nodes = new app.collections2.ResizableList<>();
      this.indexMap = new app.collections2.HashDictionary<>();
      this.width = 0;
      this.height = 0;
   }

   // Gives every node a free slot and releases the slots again in price order, emitting a pair for each release.
   public void rebuild() {
      // Maps each node index to its assigned slot; it has one spare entry beyond the node count.
      int[] slots = new int[this.nodes.size() + 1];
      app.collections2.ResizableList sorted = new app.collections2.ResizableList<>();
      sorted.addAll(this.nodes);
      // Candidates are taken in ascending price order, and equal prices compare as 0.
      sorted.sort(new MatchFinder.PriceComparator());
      int capacity = this.nodes.size() + 1;
      // Holds the node currently occupying each slot; with n nodes there are n+1 slots.
      MatchNode[] active = new MatchNode[capacity];
      int nodeIndex = 0;
      int sortedIndex = 0;
      int emitted = 0;

      while(nodeIndex < this.nodes.size() && sortedIndex < sorted.size()) {
         MatchNode node = this.nodeAt(nodeIndex);
         MatchNode candidate = (MatchNode)sorted.getItem(sortedIndex);
         // A node is placed while its position is below the cheapest unreleased price; on a tie
         // the release happens first. For example, take A (index 0, pos 0, price 5) and B (index
         // 1, pos 2, price 3). Sorted order is B, A. A takes slot 1 and B takes slot 2, then the
         // tail loop emits (3, 1) for B and (6, 0) for A, and applyIndices receives {1, 2, 0}.
         if (node.getPos() < candidate.getPrice()) {
            nodeIndex++;

            // The merge loop searches from slot 1, while the tail loops below search from slot 0.
            for(int slot = 1; slot < capacity; ++slot) {
               if (active[slot] == null) {
                  active[slot] = node;
                  slots[node.getIndex()] = slot;
                  break;
               }
            }
         } else {
            // A candidate that has no slot yet matches nothing here, so no pair is emitted for it
            // and it is still passed over.
            for(int slot = 1; slot < capacity; ++slot) {
               if (active[slot] == candidate) {
                  // The offset adds the number of pairs already emitted, so each release shifts
                  // later offsets by one.
                  this.emitPair(candidate.getPrice() + emitted, candidate.getIndex());
                  active[slot] = null;
                  ++emitted;
                  break;
               }
            }

            sortedIndex++;
         }
      }

      while(nodeIndex < this.nodes.size()) {
         MatchNode node = this.nodeAt(nodeIndex);

         for(int slot = 0; slot < capacity; ++slot) {
            if (active[slot] == null) {
               active[slot] = node;
               slots[node.getIndex()] = slot;
               break;
            }
         }

         ++nodeIndex;
      }

      // Releases whatever candidates remain after every node has been placed.
      while(sortedIndex < this.nodes.size()) {
         MatchNode candidate = (MatchNode)sorted.getItem(sortedIndex);

         for(int slot = 0; slot < capacity; ++slot) {
            if (active[slot] == candidate) {
               this.emitPair(candidate.getPrice() + emitted, candidate.getIndex());
               active[slot] = null;
               ++emitted;
               break;
            }
         }

         ++sortedIndex;
      }

      // The table passed on includes the trailing entry, which no node index ever writes.
      this.applyIndices(slots);
   }

   protected abstract void applyIndices(int[] indices);

   public abstract void skipBytes(int count);

   public abstract void flush();

   public abstract void finish();

   public abstract void setWindow(Object key, int index);

   public int getWidth() {
      return this.width;
   }

   protected abstract void emitPair(int offset, int index);

   public abstract void emitLiteral(int value);

   public abstract void release();

   public void moveTo(float x, float y) {
      int fixedX = TypeUtil.toFixed(x, 13);
      int fixedY = TypeUtil.toFixed(y, 13);
      this.moveToFixed(fixedX, fixedY);
   }

   public abstract void setCodec(Packet packet, Rect2 source, Rect2 target);

   public abstract boolean readInto(byte[] data, Rect2 bounds);

   public abstract void setFlag(int flag);

   public abstract void setLimit(int limit);

   public abstract void moveToFixed(int x, int y);

   /**
    * Pairs a key with its index, a position set at intern time, and a price; position and price
    * both start at -1.
    */
   static class MatchNode {
      private Duplicable key;
      private int index;
      private int pos;
      private int price;

      public MatchNode(Duplicable key, int index) {
         this.key = key;
         this.index = index;
         this.pos = -1;
         this.price = -1;
      }

      public final int getPos() {
         return this.pos;
      }

      public final int getIndex() {
         return this.index;
      }

      public final void setPos(int pos) {
         this.pos = pos;
      }

      public final int getPrice() {
         return this.price;
      }

      public final Duplicable getKey() {
         return this.key;
      }
   }

   /**
    * Orders MatchNodes by ascending price, returning -1, 0 or 1; it casts both arguments, so only
    * MatchNode elements may be compared.
    */
   static final class PriceComparator implements Comparator {
      @Override
      public final int compare(Object left, Object right) {
         MatchFinder.MatchNode first = (MatchFinder.MatchNode)left;
         MatchFinder.MatchNode second = (MatchFinder.MatchNode)right;
         int result;
         if (first.getPrice() < second.getPrice()) {
            result = -1;
         } else if (first.getPrice() == second.getPrice()) {
            result = 0;
         } else {
            result = 1;
         }

         return result;
      }
   }
}
