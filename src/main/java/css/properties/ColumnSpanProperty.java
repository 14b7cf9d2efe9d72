/*
 * Parses column-span, whose keywords are none and all, and tags results with COLUMN_SPAN.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class ColumnSpanProperty extends IdentifierValueParser {
   /**
    * The static table maps each keyword to its constant and is shared by every instance through
    * getKeywords.
    */
   private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();

   static {
      VALUES.put("none", ColorConstants.NONE);
      VALUES.put("all", ColorConstants.ALL);
   }

   @Override
   public String getName() {
      return "column-span";
   }

   @Override
   public StringKeyedTable<CodedItem> getKeywords() {
      return VALUES;
   }

   @Override
   public PropertyId getResultType() {
      return PropertyId.COLUMN_SPAN;
   }
}
