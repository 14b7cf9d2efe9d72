/*
 * Represents a media rule that owns a media query list and a nested rule list built against the
 * same sheet. getLabel writes the query text, then the nested list's toString (child rules
 * joined by commas), inside braces.
 */
package app.html.engine.core.css.internal.cssom;

import app.array2.StringUtils2;
import app.model.node.CharUtils;
import app.model.node.Labeled;

public class MediaRule extends RuleBase implements Labeled {
   private RuleList rules;
   private DeclarationList mediaQuery;

   public MediaRule(StyleSheet2 sheet, Labeled rule) {
      // 4: media rule type
      super(sheet, rule, (short) 4);
      this.rules = new RuleList(sheet);
      this.mediaQuery = new DeclarationList();
   }

   public CharUtils getRules() {
      return this.rules;
   }

   public DeclarationList getMediaQuery() {
      return this.mediaQuery;
   }

   @Override
   public String getLabel() {
      return StringUtils2.formatInvariant("@media {0} {{ {1} }}", mediaQuery.getCssText(),
         getRules());
   }
}
