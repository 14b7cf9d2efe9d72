/*
 * Ordered, growable list of CodedItems that is itself a CodedItem with code 2, so any two lists
 * are equal by code alone, whatever they contain. Items are appended with add, read by index and
 * iterated through the underlying ResizableList.
 */
package app.model.node;

import app.collections2.IterableCollection;
import app.collections2.List2;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.encoding.TextBuilder;
import java.util.Iterator;

public class ElementList extends CodedItem implements IterableCollection<CodedItem> {
   private ResizableList<CodedItem> items;

   public ElementList() {
      super((short)2);
      this.items = new ResizableList<>();
   }

   public ElementList(List2<CodedItem> l) {
      super((short)2);
      this.items = new ResizableList<>(l);
   }

   public CodedItem getItem(int id) {
      return this.items.get5(id);
   }

   @Override
   public ObjectIterator<CodedItem> iterator_2() {
      return this.items.typedIterator();
   }

   @Override
   public Iterator iterator() {
      return this.iterator_2();
   }

   public void add(CodedItem t) {
      this.items.add5(t);
   }

   public int size() {
      return this.items.size();
   }

   @Override
   public String describe() {
      TextBuilder b = new TextBuilder();
      // An empty list yields an empty string. Otherwise later items are each prefixed with one
      // space: items describing "a", "b" and "c" give "a b c".
      if (this.size() > 0) {
         b.append(this.getItem(0).describe());
      }

      int sz = this.size();

      for(int i = 1; i < sz; ++i) {
         b.appendChar(' ');
         b.append((this.items.get5(i)).describe());
      }

      return b.toString();
   }
}
