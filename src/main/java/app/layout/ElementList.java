/*
 * Keeps draw operations in a growable list behind a one-based index: callers pass positions
 * starting at 1, and each accessor subtracts one before reaching the list. Iteration and size go
 * straight to the underlying list.
 */
package app.layout;

import app.collections.generic.GrowableList;
import app.collections.generic.IDictionaryIterator;
import app.collections.generic.ResettableIterable;
import java.util.Iterator;

public class ElementList extends app.layout.AbstractValue implements ResettableIterable<app.layout.DrawOp> {
   
   private GrowableList<app.layout.DrawOp> items;
   
   public ElementList() {
      items = new GrowableList<>();
   }

   @Override
   public void clearItems() {
   }

   @Override
   public void setItemAt(int index, app.layout.DrawOp item) {
      // Index 1 maps to the first stored item; index 0 would become -1 in the backing list.
      items.setAt(index - 1, item);
   }

   @Override
   public app.layout.DrawOp getItemAt(int index) {
      return items.get(index - 1);
   }
   
   @Override
   public void deleteItemAt(int index) {
      items.removeAt(index - 1);
   }

   @Override
   public void addItem(app.layout.DrawOp item) {
      items.add(item);
   }

   @Override
   public IDictionaryIterator<app.layout.DrawOp> typedIterator() {
      return items.enumerator();
   }

   @Override
   public Iterator iterator() {
      // Returns the typed iterator as a raw Iterator so the same traversal serves both iteration
      // interfaces.
      return typedIterator();
   }

   /**
    * Exposes the backing list itself, which uses zero-based positions, unlike this class's
    * accessors.
    */
   public GrowableList<app.layout.DrawOp> getItems() {
      return items;
   }

   @Override
   public DrawOp removeItemAt(int index) {
      return items.get(index - 1);
   }

   @Override
   public void trimItems() {
   }

   @Override
   public int size() {
      return items.size();
   }

   @Override
   public void sortItems() {
   }

   @Override
   public void shuffleItems() {
   }
}
