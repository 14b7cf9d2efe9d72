/*
 * Keeps rules in insertion order and exposes them by index, by iterator and as a count; toString
 * joins each rule's CSS text.
 */
package app.html.engine.core.css.internal.cssom;

import app.array2.StringUtils2;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.encoding.TextBuilder;
import app.model.node.CharUtils;
import app.model.node.Labeled;

import java.util.Iterator;

public class RuleList implements CharUtils {
   private ResizableList<Labeled> rules;

   public RuleList(StyleSheet2 sheet) {
      this.rules = new ResizableList<Labeled>();
   }

   public Labeled getRule(int index) {
      // An index below zero, or at or past the size, returns null instead of throwing. On an empty
      // list every index gives null.
      return (index < 0 || index > this.rules.size() - 1) ? null :
         this.rules.getItem(index);
   }

   @Override
   public ObjectIterator<Labeled> iterator_2() {
      return rules.typedIterator();
   }

   @Override
   public Iterator iterator() {
      return iterator_2();
   }

   @Override
   public long getLength() {
      return this.rules.size();
   }

   @Override
   public String toString() {
      // Rules are joined with a comma and a space, with no separator before the first, so two
      // rules with texts A and B give A, B.
      if (this.getLength() == 0L) {
         return StringUtils2.Empty;
      } else {
         TextBuilder sb = new TextBuilder();
         sb.append(this.getRule(0).getLabel());
         long len = this.getLength();
         for (int i = 1; i < len; i++) {
            sb.append(", ");
            sb.append(this.getRule(i).getLabel());
         }
         return sb.toString();
      }
   }

   public void add(Labeled rule) {
      this.rules.addItem(rule);
   }
}
