/*
 * Presents a ParentNode's children, a circular chain of ChildNode links reached through the last child, as a
 * collection that can be counted, indexed and iterated. Counting, indexing and iteration all start
 * at the node after the last child and end on the last child itself.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import java.util.Iterator;

final class ItemCollection extends FieldOptions {

      private ParentNode list;

      public ItemCollection(ParentNode l) {
        list = l;
      }

      /**
       * Walks the whole ring on every call. For a first node h linking to a, b and back to h, i is
       * 1 on a, 2 on b and 3 on h, where the loop stops and 3 is returned; a null first node
       * counts 0.
       */
      @Override
      public final int getCount() {
          ChildNode head = list.lastChildNode();
          if (head != null) {
              ChildNode node = head.nextSibling;
              int i = 1;
              while (node != head) {
                  node = node.nextSibling;
                  i++;
              }
              return i;
          } else {
              return 0;
          }
      }

      @Override
      public final ResettableIterator iterator_2() {
          return new ItemIterator(list);
      }

      @Override
      public final Iterator iterator() {
          return iterator_2();
      }

      @Override
      public final NodeImpl item(int i) {
          // Each lookup costs a full count plus a walk, and negative indexes return null.
          if (getCount() <= i)
              return null;
          else if (i >= 0 && list.lastChildNode() != null) {
              // Index 0 is first.next, so in the ring h, a, b the indexes 0, 1 and 2 give a, b and
              // h.
              ChildNode node = list.lastChildNode().nextSibling;
              int j = 0;
              while (j < i && !app.arrays.ObjectHelper.referenceEquals(node, list.lastChildNode())) {
                  node = node.nextSibling;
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

        private ParentNode list;
        private boolean exhausted;
        private ChildNode current;

          ItemIterator(ParentNode list) {
              current = null;
              this.list = list;
              exhausted = false;
          }

          @Override
          public final boolean hasNext() {
              if (list.lastChildNode()!= null) {
                  ChildNode start;
                  if (current == null) {
                      start = list.lastChildNode();
                  } else {
                      // the ring is walked once, ending back at the first node
                      if (app.arrays.ObjectHelper.referenceEquals(current, list.lastChildNode())) {
                          exhausted = true;
                          return false;
                      }
                      start = current;
                  }
                  current = start.nextSibling;
                  return true;
              }
              return false;
          }

          @Override
          public final Object next() {
              if (current == null || list.lastChildNode() == null || exhausted) {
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
