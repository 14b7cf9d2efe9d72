/*
 * Stores an import's URL, a container set from outside, and a media query list that the
 * constructor creates empty. getLabel writes only the URL, so a URL of a.css gives @import
 * url(a.css); and nothing else.
 */
package app.html.engine.core.css.internal.cssom;

import app.array2.StringUtils2;
import app.model.node.Labeled;
import app.model.node.SchemaProvider;

public class ImportRule extends RuleBase implements Labeled {
   private SchemaProvider container;

   private String url;
   private DeclarationList mediaQuery;

   public ImportRule(StyleSheet2 sheet, Labeled rule) {
      // 3: import rule type
      super(sheet, rule, (short) 3);
      this.mediaQuery = new DeclarationList();
   }

   public void setUrl(String val) {
      url = val;
   }

   public void setContainer(SchemaProvider val) {
      container = val;
   }

   public DeclarationList getMediaQuery() {
      return mediaQuery;
   }

   @Override
   public String getLabel() {
      return StringUtils2.formatInvariant("@import url({0});", url);
   }
}
