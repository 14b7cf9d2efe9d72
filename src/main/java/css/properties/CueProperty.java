/*
 * Expands the cue shorthand into its two longhands. The value is split into terms, checked for
 * count, and each term is forwarded to the handler as cue-before and cue-after with the same
 * importance flag.
 */
package css.properties;

import app.collections2.List2;
import app.layout.model.PropertyId;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import color.parse.CollectingValueParser;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class CueProperty extends CollectingValueParser {
   @Override
   public String getName() {
      return "cue";
   }

   @Override
   public void apply(StyleSheet sheet, PropertyHandler handler, Term value, boolean important) {
      // The terms are collected into a list so their count can be checked before anything is sent
      // to the handler.
      List2<Term> terms = ValueNode.detachToList(value);
      // At most two terms are allowed; with three, the error reports the text of the third term
      // (index 2).
      if (terms.size() > 2) {
         throw ParseErrors.invalidPropertyValue((terms.get(2)).toString());
      } else {
         // A single value applies to both cue-before and cue-after.
         if (terms.size() == 1) {
            terms.add(terms.get(0));
         }

         // The first term always goes to cue-before and the second to cue-after, so the order of
         // the terms matters.
         handler.parseValue("cue-before", terms.get(0), important);
         handler.parseValue("cue-after", terms.get(1), important);
      }
   }

   @Override
   public PropertyId getResultType() {
      return PropertyId.CUE;
   }
}
