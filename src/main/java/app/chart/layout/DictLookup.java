/*
 * A plain group of child nodes; while visible, it brackets the inherited accept between
 * visitDictLookup and visitDictLookupEnd, and a hidden group reaches no visitor.
 */
package app.chart.layout;

public class DictLookup extends CompositeItem {
   @Override
   public void accept(ElementVisitor v) {
      if (this.isVisible()) {
         v.visitDictLookup(this);
         super.accept(v);
         v.visitDictLookupEnd(this);
      }
   }
}
