/*
 * Pairs a selector object with a declaration block, both constructed with this rule as their
 * owner. getLabel writes the selector followed by the block in braces. getSelector gives the
 * selector's string form, while getSelectorObject exposes the object itself.
 */
package app.html.engine.core.css.internal.cssom;

import app.array2.StringUtils2;
import app.model.node.StringRef;
import app.model.node.Labeled;

public class StyleRule extends RuleBase implements Labeled {
   private ValueList selector;
   private DeclarationBlock block;

   public StyleRule(StyleSheet2 sheet, Labeled rule) {
      // 1: style rule type
      super(sheet, rule, (short) 1);
      this.selector = new ValueList(this);
      this.block = new StyleHolder(this);
   }

   public String getSelector() {
      return this.selector.toString();
   }

   public ValueList getSelectorObject() {
      return this.selector;
   }

   @Override
   public String getLabel() {
      return StringUtils2.formatInvariant("{0} {{ {1} }}", this.getSelector(),
         this.getBlock());
   }

   public StringRef getBlock() {
      return this.block;
   }
}
