/*
 * Supplies the target-new keyword parser, mapping window, tab and none to ColorConstants codes,
 * with PropertyId.TARGET_NEW as the result type.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class TargetNewValues extends IdentifierValueParser {
   private static StringKeyedTable<CodedItem> targetNewValues = new StringKeyedTable<CodedItem>();

   @Override
   public String getName() {
      return "target-new";
   }

   @Override
   public StringKeyedTable<CodedItem> getKeywords() {
      return targetNewValues;
   }

   @Override
   public PropertyId getResultType() {
      return PropertyId.TARGET_NEW;
   }

   static {
      // The field initializer runs before this static block because it appears earlier in the
      // class, so the table already exists when these puts execute.
      targetNewValues.put("window", ColorConstants.WINDOW);
      targetNewValues.put("tab", ColorConstants.TAB);
      targetNewValues.put("none", ColorConstants.NONE);
   }
}
