/*
 * Presents a NodeRing, a circular chain of RingNode links reached through getFirst, as a
 * collection that can be counted, indexed and iterated. Counting, indexing and iteration all start
 * at the node after getFirst and end on getFirst itself, so the first node is treated as the last
 * item.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import java.util.Iterator;

final class ItemCollection extends FieldOptions {

      private NodeRing list;

      public ItemCollection(NodeRing l) {
        list = l;
      }

      /**
       * Walks the whole ring on every call. For a first node h linking to a, b and back to h, i is
       * 1 on a, 2 on b and 3 on h, where the loop stops and 3 is returned; a null first node
       * counts 0.
       */
      @Override
      public final int getCount() {
          RingNode head = list.getFirst();
          if (head != null) {
              RingNode node = head.next;
              int i = 1;
              while (node != head) {
                  node = node.next;
                  i++;
              }
              return i;
          } else {
              return 0;
          }
      }

      @Override
      public final ResettableIterator resettableIterator() {
          return new ItemIterator(list);
      }

      @Override
      public final Iterator iterator() {
          return resettableIterator();
      }

      @Override
      public final NodeImpl getItem(int i) {
          // Each lookup costs a full count plus a walk, and negative indexes return null.
          if (getCount() <= i)
              return null;
          else if (i >= 0 && list.getFirst() != null) {
              // Index 0 is first.next, so in the ring h, a, b the indexes 0, 1 and 2 give a, b and
              // h.
              RingNode node = list.getFirst().next;
              int j = 0;
              while (j < i && !app.arrays.ObjectHelper.referenceEquals(node, list.getFirst())) {
                  node = node.next;
                  j++;
              }
              return j == i ? node : null;
          }
          return null;
      }

      /**
       * hasNext both tests and advances, and next only returns current. Callers must therefore
       * call hasNext exactly once before each next, since a second hasNext skips an item.
       */
      static final class ItemIterator implements ResettableIterator {

        private NodeRing list;
        private boolean exhausted;
        private RingNode current;

          ItemIterator(NodeRing list) {
              current = null;
              this.list = list;
              exhausted = false;
          }

          @Override
          public final boolean hasNext() {
              if (list.getFirst()!= null) {
                  RingNode start;
                  if (current == null) {
                      start = list.getFirst();
                  } else {
                      // the ring is walked once, ending back at the first node
                      if (app.arrays.ObjectHelper.referenceEquals(current, list.getFirst())) {
                          exhausted = true;
                          return false;
                      }
                      start = current;
                  }
                  current = start.next;
                  return true;
              }
              return false;
          }

          @Override
          public final Object next() {
              if (current == null || list.getFirst() == null || exhausted) {
                  throw new app.arrays.InvalidStateException();
              }
              return current;
          }

          @Override
          public final void remove() {
              throw new app.arrays.UnsupportedMethodException();
          }

          @Override
          public final void reset() {
              current = null;
              exhausted = false;
          }
      }
}
