/*
 * Parses rest-before with AbstractIndirectColorParser and tags results with REST_BEFORE. Its
 * keywords form a scale from none through x-weak, weak, medium and strong to x-strong.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.AbstractIndirectColorParser;
import tables.StringKeyedTable;

public class RestBeforeProperty extends AbstractIndirectColorParser {
   /**
    * Filled once when the class loads and returned by getKeywords; each keyword maps to a constant
    * of the same name.
    */
   private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();

   static {
      VALUES.put("none", ColorConstants.NONE);
      VALUES.put("x-weak", ColorConstants.X_WEAK);
      VALUES.put("weak", ColorConstants.WEAK);
      VALUES.put("medium", ColorConstants.MEDIUM);
      VALUES.put("strong", ColorConstants.STRONG);
      VALUES.put("x-strong", ColorConstants.X_STRONG);
   }

   @Override
   public String getName() {
      return "rest-before";
   }

   @Override
   public StringKeyedTable<CodedItem> table() {
      return VALUES;
   }

   @Override
   public PropertyId getResultType() {
      return PropertyId.REST_BEFORE;
   }
}
