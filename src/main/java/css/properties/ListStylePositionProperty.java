/*
 * Parses list-style-position, whose keywords are inside and outside, and tags results with
 * LIST_STYLE_POSITION.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class ListStylePositionProperty extends IdentifierValueParser {
   /**
    * Built once when the class loads; getKeywords hands this same table to the identifier parser on
    * every call.
    */
   private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();

   static {
      VALUES.put("inside", ColorConstants.INSIDE);
      VALUES.put("outside", ColorConstants.OUTSIDE);
   }

   @Override
   public String getName() {
      return "list-style-position";
   }

   @Override
   public StringKeyedTable<CodedItem> getKeywords() {
      return VALUES;
   }

   @Override
   public PropertyId getResultType() {
      return PropertyId.LIST_STYLE_POSITION;
   }
}
