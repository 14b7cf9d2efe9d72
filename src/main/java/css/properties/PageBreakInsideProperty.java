/*
 * Parses page-break-inside, whose keywords are avoid and auto, and tags results with
 * PAGE_BREAK_INSIDE.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class PageBreakInsideProperty extends IdentifierValueParser {
   /**
    * Built once in the static block and shared by every instance through getKeywords.
    */
   private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();

   static {
      VALUES.put("avoid", ColorConstants.AVOID);
      VALUES.put("auto", ColorConstants.AUTO);
   }

   @Override
   public String getName() {
      return "page-break-inside";
   }

   @Override
   public StringKeyedTable<CodedItem> getKeywords() {
      return VALUES;
   }

   @Override
   public PropertyId getResultType() {
      return PropertyId.PAGE_BREAK_INSIDE;
   }
}
